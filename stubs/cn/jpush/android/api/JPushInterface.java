// Stand-in for JPush (cn.jpush.android), which no registry serves: gives this install a registration id, made once and kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {

    private static final String PREFS = "jpush_registration";
    private static final String KEY_ID = "registration_id";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private JPushInterface() {
    }

    /** The id the push server knows this device by; the same on every call until the app's data is cleared. */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(19);
            for (int i = 0; i < 19; i++) {
                sb.append(HEX[random.nextInt(HEX.length)]);
            }
            id = sb.toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
