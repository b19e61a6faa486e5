package com.valnedor.liblibrary.helper;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用相关的辅助方法
 */
public class AppHelper {

    /**
     * 判断服务是否正在运行
     *
     * @param className 服务的完整类名, 例如 com.xxx.service.TimeService
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
