// Stand-in for the Alibaba RTC SDK's org.webrtc.ali.aio.ThreadUtils, which no registry serves: runs work on the main thread.
package org.webrtc.ali.aio;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs at once when already on the main thread, otherwise posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
