/*
 * Static helpers for permission work. It holds fixed permission groups for storage, camera, phone
 * state and location, which feed PermissionsChecker to find the denied ones. It also checks
 * granted storage and notification state. Finally, it opens a vendor permission screen chosen from
 * a system property read through getprop.
 */
package com.valnedor.liblibrary.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 描述:权限辅助类
 */

final public class PermissionUtils {


    /**
     * 获取文件相关的权限
     */
    public static String[] getFilePermissionConfig() {
        // Each call returns a new array, so callers may change it freely.
        String[] permissionConfig = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return permissionConfig;
    }

    /**
     * 获取拍照相关权限
     */
    public static String[] getCameraPermissionConfig() {
        String[] permissionConfig = new String[]{Manifest.permission.CAMERA};
        return permissionConfig;
    }

    /**
     * 获取IMEI
     */
    public static String[] getIMEIPermissionConfig() {
        String[] permissionConfig = new String[]{Manifest.permission.READ_PHONE_STATE};
        return permissionConfig;
    }


    /**
     * 需要设置 权限的 config
     */
    public static String[] getLocationPermissionConfig() {
        String[] permissionConfig = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        return permissionConfig;
    }

    /**
     * 检测是否是 V23 以中的权限
     */
    public static boolean hasMiuiWriteStoragePermissionToV23(Context context) {
        // Below API 23, or when AppOpsManager is unavailable, the answer is true without any
        // check.
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (ops != null) {
                int checkResult = ops.checkOp(AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE, Binder.getCallingUid(), context.getPackageName());
                // Only MODE_IGNORED counts as denied; MODE_ALLOWED, MODE_DEFAULT and any other
                // mode count as granted. The uid is Binder.getCallingUid(), which is this app's
                // own uid outside a binder call.
                return checkResult != AppOpsManager.MODE_IGNORED;
            }
        }
        return true;
    }

    /**
     * 检测文件权限是否存在
     */
    public static boolean hasFilePermission() {
        String[] strings = getFilePermissionConfig();
        // An empty denied list means both storage permissions are granted.
        List<String> strings1 = PermissionsChecker.checkPermission(strings);
        return strings1.isEmpty();
    }

    /**
     * 转到 miui 对应的权限说明界面
     */
    public static void toMiuiPermission(Activity activity) {
        Intent intent = null;
        // Picks the settings screen by the exact version name. V5 opens the app details page, V6
        // and V7 open one permission editor activity, and V8 opens another. Any other value, null
        // included, starts nothing.
        String miuiVersion = PermissionUtils.getMiuiVersion();
        if ("V5".equals(miuiVersion)) {
            Uri packageURI = Uri.parse("package:" + activity.getApplicationInfo().packageName);
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        } else if ("V6".equals(miuiVersion) || "V7".equals(miuiVersion)) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        } else if ("V8".equals(miuiVersion)) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static String getMiuiVersion() {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            // Runs getprop in a separate process and reads only the first line of its output.
            p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // An IOException returns null; the finally block still closes the reader and destroys
            // the process.
            return null;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (null != p) {
                p.destroy();
            }
        }
        // line is null when the process prints nothing.
        return line;
    }
    //==============================通知相关========================================

    /**
     * 检测通知是否开启
     */
    public static boolean intentNotification(Context context) {
        // True exactly when the app's notifications are enabled, as reported by
        // NotificationManagerCompat.
        boolean openFlag = true;
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (!manager.areNotificationsEnabled()) {
            openFlag = false;
        }
        return openFlag;
    }
}
