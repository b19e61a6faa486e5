/*
 * Contract for requesting runtime permissions from an Activity and reporting the outcome through
 * PermissionCallback; results must be fed back in through onRequestPermissionsResult.
 */
package com.valnedor.liblibrary.ui.permission;

import android.app.Activity;

/**
 * Description: ============== App权限辅助类===============
 */
public interface PermissonView {
    void initPermision(Activity activity);

    void subscribe(String[] permissions, PermissionCallback callbackSubscriptionTask);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 检测 是否满足所有应用的 权限
     */
    boolean hasPermission(String... permision);

}
