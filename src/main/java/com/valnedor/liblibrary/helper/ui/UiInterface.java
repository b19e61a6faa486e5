/*
 * Synchronous veto that UiHelper asks on each launch, before any permission step.
 */
package com.valnedor.liblibrary.helper.ui;

import android.app.Activity;

public interface UiInterface {

    /**
     * 返回 false 时不跳转
     */
    boolean canStartActivity(Class<? extends Activity> clz, Activity context, String tag);
}
