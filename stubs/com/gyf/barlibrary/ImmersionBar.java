// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: hands every call on to the served 3.x com.gyf.immersionbar.ImmersionBar.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        this.bar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    /** Colour resource id, as in 2.x. */
    public ImmersionBar statusBarColor(int statusBarColorRes) {
        bar.statusBarColor(statusBarColorRes);
        return this;
    }

    /** Colour resource id, as in 2.x. */
    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        bar.navigationBarColor(navigationBarColorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        bar.statusBarDarkFont(isDarkFont);
        return this;
    }

    public ImmersionBar autoDarkModeEnable(boolean isEnable) {
        bar.autoDarkModeEnable(isEnable);
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        bar.fullScreen(isFullScreen);
        return this;
    }

    /** View id (in the activity's content) that is sized to the status bar height. */
    public ImmersionBar statusBarView(int viewId) {
        bar.statusBarView(viewId);
        return this;
    }

    public ImmersionBar addTag(String tag) {
        bar.addTag(tag);
        return this;
    }

    public void init() {
        bar.init();
    }

    /**
     * 2.x needed this in the activity's onDestroy to drop its per-activity state. 3.x has no
     * instance destroy(): it binds itself to the activity's lifecycle through a retained fragment
     * and releases everything when the activity is destroyed, so there is nothing left to free.
     */
    public void destroy() {
    }
}
