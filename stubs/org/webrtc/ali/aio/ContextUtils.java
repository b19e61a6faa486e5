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

    /** The context given to initialize, or else the running Application (found through ActivityThread). */
    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    applicationContext = (Context) app;
                }
            } catch (Exception ignored) {
                // no running application
            }
        }
        return applicationContext;
    }
}
