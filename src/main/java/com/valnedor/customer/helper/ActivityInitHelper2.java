/*
 * Works like the default init helper, but styles the status bar before applying it and registers
 * for lifecycle events only afterwards. The bar gets a color picked by API level, dark status text
 * and automatic dark mode. On resume and pause the activity is passed to MobclickHelper, and the
 * bar is destroyed in onDestroy. init must be called before any lifecycle callback, since those
 * read the fields it sets.
 */
package com.valnedor.customer.helper;

import android.app.Activity;
import android.os.Build;

import com.valnedor.customer.R;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleCallback;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleHelper;
import com.valnedor.liblibrary.ui.act.ActivityCommentInit;
import com.gyf.barlibrary.ImmersionBar;
import com.lib.pay.um.MobclickHelper;

import java.lang.ref.WeakReference;

public class ActivityInitHelper2 implements ActivityCommentInit, LifecycleCallback {

    private WeakReference<Activity> activityWeakReference;
    private ImmersionBar immersionBar;

    @Override
    public void init(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        immersionBar = ImmersionBar.with(activity);
        // API 23 and up get the white color resource, and older devices get colorPrimary.
        if (Build.VERSION.SDK_INT >= 23) {
            immersionBar.statusBarColor(R.color.lib_white);
        } else {
            immersionBar.statusBarColor(R.color.colorPrimary);
        }
        immersionBar.autoDarkModeEnable(true);
        immersionBar.statusBarDarkFont(true);
        // All configuration calls must come before init(), which applies them to the window.
        immersionBar.init();
        LifecycleHelper er = new LifecycleHelper(activity);
        er.setCallback(this);
    }

    @Override
    public void onViewInit(Activity activity) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        Activity a = activityWeakReference.get();
        if (a != null && !a.isFinishing()) {
            MobclickHelper.onResume(a);
        }
    }

    @Override
    public void onPause() {
        Activity a = activityWeakReference.get();
        if (a != null) {
            MobclickHelper.onPause(a);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
