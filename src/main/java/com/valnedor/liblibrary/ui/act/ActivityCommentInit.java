/*
 * BaseActivity.onCreate gets one through AnotateHelper and calls init, then onViewInit.
 */
package com.valnedor.liblibrary.ui.act;

import android.app.Activity;

public interface ActivityCommentInit {

    /**
     * 在界面未初始化之前调用的初始化
     */
    void init(Activity context);

    /**
     * 当界面初始化完成以后的回调
     */
    void onViewInit(Activity context);
}
