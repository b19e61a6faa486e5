/*
 * Filters permission names down to the ones the app is currently denied, checked against the
 * LibUtils context; an empty result means every name is granted.
 */
package com.valnedor.liblibrary.ui.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.valnedor.liblibrary.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: ============== App权限辅助类===============
 */
public class PermissionsChecker {

    /**
     * 检测权限
     */
    public static List<String> checkPermission(String... permissions) {
        List<String> result = new ArrayList<>();
        // Keeps input order and duplicates; an empty input yields an empty list.
        for (String permission: permissions) {
            if(lacksPermission(permission)){
                result.add(permission);
            }
        }
        return result;
    }

    /**
     * 检测权限
     */
    public static List<String> checkPermission(List<String> permissions) {
        List<String> result = new ArrayList<>();
        for (String permission: permissions) {
            if(lacksPermission(permission)){
                result.add(permission);
            }
        }
        return result;
    }

    /**
     * 检测 app 缺少一个权限
     */
    private static boolean lacksPermission(String permission) {
        // Anything other than PERMISSION_DENIED, that is PERMISSION_GRANTED, counts as present.
        return ContextCompat.checkSelfPermission(LibUtils.getContext(), permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
