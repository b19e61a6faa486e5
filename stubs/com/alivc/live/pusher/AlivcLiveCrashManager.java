// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: logs uncaught crashes while a pusher is alive, then hands them on.
package com.alivc.live.pusher;

import org.webrtc.aio.utils.AlivcLog;

public class AlivcLiveCrashManager {
    private static final String TAG = "AlivcLiveCrashManager";
    private Thread.UncaughtExceptionHandler previous = null;
    private Thread.UncaughtExceptionHandler installed = null;

    /** Installs a default handler that logs the crash and then calls the handler that was there before. */
    public void init() {
        if (installed != null) {
            return;
        }
        previous = Thread.getDefaultUncaughtExceptionHandler();
        installed = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                AlivcLog.e(TAG, "crash in thread " + t.getName() + ": " + e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    /** Puts the earlier handler back if ours is still the installed one. */
    public void destroy() {
        if (installed != null && Thread.getDefaultUncaughtExceptionHandler() == installed) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        installed = null;
        previous = null;
    }
}
