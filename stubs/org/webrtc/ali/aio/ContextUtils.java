// Stand-in for the Alibaba RTC SDK's org.webrtc.ali.aio.ContextUtils, which no registry serves: holds the application context for SDK helpers.
package org.webrtc.ali.aio;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext = null;

    public static synchronized void initialize(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The context given to initialize (null before it). Its only caller, AudioShareManager, is never constructed. */
    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
