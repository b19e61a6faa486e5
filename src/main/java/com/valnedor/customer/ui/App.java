package com.valnedor.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valnedor.customer.BuildConfig;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.liblibrary.ui.application.IBaseApplication;
import com.valnedor.liblibrary.utils.LibUtils;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;

/**
 * The application: sets up storage, the default request keys and the library utilities, and keeps
 * the activity in front for code that has no activity of its own.
 */
public class App extends IBaseApplication {
    private static Context appContext;
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static boolean isDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        init();
    }

    @Override
    public void init() {
        MMKV.initialize(this);
        // Requests are encrypted with the stored key pair; until a login hands out the session's
        // pair, it is the fixed one that the session-less routes use.
        if (MMKV.defaultMMKV().decodeString("AESKEY1") == null) {
            MMKV.defaultMMKV().encode("AESKEY1", Constant.YSAESKEY1);
            MMKV.defaultMMKV().encode("AESKEY2", Constant.YSAESKEY2);
        }
        LibUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = new WeakReference<>(a);
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                activity = new WeakReference<>(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (activity.get() == a) {
                    activity.clear();
                }
            }
        });
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The activity in front (the last one created or resumed).
     */
    public static Activity getActivity() {
        return activity.get();
    }

    public static boolean isIsDialog() {
        return isDialog;
    }

    public static void setIsDialog(boolean isDialog) {
        App.isDialog = isDialog;
    }
}
