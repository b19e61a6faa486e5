/*
 * Single asynchronous gate for UiHelper launches. The implementation decides when, if ever, to
 * call onNext, and that call performs the launch.
 */
package com.valnedor.liblibrary.helper.ui;

import android.app.Activity;

public interface UiInterface2 {

    interface UiInterface2Re {
        /**
         * 已经通过 可跳转
         */
        void onNext();
    }


    /**
     * 跳转前需要处理的条件放到这里
     */
    void canStartActivity(Class<? extends Activity> clz, Activity context, String tag, UiInterface2Re uiInterface2Re);
}
