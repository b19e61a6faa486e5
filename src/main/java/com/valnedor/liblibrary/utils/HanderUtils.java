/*
 * Posts runnables to the main thread through one shared Handler bound to the main Looper,
 * rebuilding it lazily if it is null, and tells whether the caller runs on the main thread.
 */
package com.valnedor.liblibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 处理handler线程的工具类
 */
public class HanderUtils {
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        chageHander();
        return handler;
    }

    public static void post(Runnable runnable) {
        chageHander();
        handler.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        chageHander();
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Nothing is rebuilt here: with no handler, nothing can be queued to remove.
     */
    public static void removeRunnable(Runnable runnable){
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(runnable);
    }

    private static void chageHander() {
        if (handler == null) {
            synchronized (HanderUtils.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    public static boolean isMainThread() {
        return (Looper.getMainLooper().getThread() == Thread.currentThread());
    }
}
