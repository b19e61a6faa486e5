/*
 * Sets up an activity's status bar with ImmersionBar defaults and registers itself as the callback
 * of a LifecycleHelper built for that activity. init must run before any lifecycle callback,
 * because it creates the weak activity reference that onResume and onPause read and the bar that
 * onDestroy tears down.
 */
package com.valnedor.customer.helper;

import android.app.Activity;

import com.valnedor.liblibrary.helper.lifecycle.LifecycleCallback;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleHelper;
import com.valnedor.liblibrary.ui.act.ActivityCommentInit;
import com.gyf.barlibrary.ImmersionBar;
import com.lib.pay.um.MobclickHelper;

import java.lang.ref.WeakReference;

public class ActivityInitHelper implements ActivityCommentInit, LifecycleCallback {

    private WeakReference<Activity> activityWeakReference;
    private ImmersionBar immersionBar;


    @Override
    public void init(final Activity activity) {
        LifecycleHelper lifecycleHelper = new LifecycleHelper(activity);
        lifecycleHelper.setCallback(this);
        // Held weakly so this helper does not keep the activity alive, so get() can later return
        // null and the callers below check for that.
        activityWeakReference = new WeakReference<>(activity);
        immersionBar = ImmersionBar.with(activity);
        immersionBar.init();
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
        // A finishing activity is not reported on resume, while onPause below reports whether or
        // not the activity is finishing.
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
