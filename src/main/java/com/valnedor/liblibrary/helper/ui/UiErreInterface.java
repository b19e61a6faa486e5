/*
 * Callback that UiHelper calls when resolving or starting a target Activity fails.
 */
package com.valnedor.liblibrary.helper.ui;

import android.app.Activity;

public interface UiErreInterface {

    void startActivityErre(Class<? extends Activity> clz, Activity context, String bundle);
   
}
