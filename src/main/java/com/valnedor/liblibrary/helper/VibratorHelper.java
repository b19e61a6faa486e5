/*
 * Triggers a one-shot vibration through the activity's vibrator service, for a fixed or a
 * caller-given number of milliseconds. It does nothing if the service is unavailable.
 */
package com.valnedor.liblibrary.helper;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorHelper {
    public static void vibrator(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Evaluated left to right: 100 * 6 = 600, and 600 / 5 = 120 ms.
            vibrator.vibrate(100 * 6 / 5);
        }
    }

    public static void vibrator(Activity activity, long time) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }
}
