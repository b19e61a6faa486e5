/*
 * Callbacks for a missing install permission; noPermission receives an object that opens the
 * settings page.
 */
package com.valnedor.liblibrary.update;

import android.app.Activity;

public interface Update8NoPermission {
    void noPermission(UpdateToPermussionSetting permussionSetting);

    void noPermission2();

    interface UpdateToPermussionSetting {
        void toSetting(Activity activity);
    }
}
