/*
 * Stores the application context, initializes the toast, resource and network helpers, and holds
 * global flags for exception throwing, console logging and file logging that other utilities read.
 * Only the first init call takes effect; later calls are ignored, including the flag values they
 * pass.
 */
package com.valnedor.liblibrary.utils;

import android.content.Context;

import com.valnedor.liblibrary.internet.NetWorkUtils;

/**
 * 自己项目中其它工具类初始化的总入口
 */
public class LibUtils {

    private static Context mContext;
    private static boolean canThrowException = true;
    private static boolean neadLog;
    private static boolean neadFileLog;

    /**
     * Turns both exception throwing and console logging on by default.
     */
    public static void init(Context context) {
        init(context, true, true);
    }

    /**
     * 工具类初始化
     * @param context 上下文
     * @param canThrowException 是否抛出异常
     * @param neadLog 是否打印日志
     */
    public static void init(Context context, boolean canThrowException, boolean neadLog) {
        if (mContext == null) {
            synchronized (LibUtils.class) {
                if (mContext == null) {
                    // The application context is kept rather than the caller's, so an activity
                    // passed here is not held; the helpers below still receive the original
                    // context.
                    mContext = context.getApplicationContext();
                    ToastUtils.init(context);
                    ResourceUtils.init(context);
                    NetWorkUtils.init(context);
                    setCanThrowException(canThrowException);
                    setNeadLog(neadLog);
                }
            }
        }
    }

    public static boolean isCanThrowException() {
        return canThrowException;
    }

    public static void setCanThrowException(boolean canThrowException) {
        LibUtils.canThrowException = canThrowException;
    }

    public static void setNeadLog(boolean neadLog) {
        LibUtils.neadLog = neadLog;
    }

    static boolean isNeadLog() {
        return neadLog;
    }

    public static boolean isNeadFileLog() {
        return neadFileLog;
    }

    public static void setNeadFileLog(boolean neadFileLog) {
        LibUtils.neadFileLog = neadFileLog;
    }

    /**
     * Throws when init has not run yet, so callers such as Utils must run only after init.
     */
    public static Context getContext() {
        if (mContext == null) {
            throw new NullPointerException(
                    "mContext is null");
        }
        return mContext;
    }
}
