/*
 * Forwards the lifecycle events of an activity, fragment or other owner to an optional
 * LifecycleCallback and logs each event; the destroy event also goes to an optional
 * LifcycleDestroyCallback. Each constructor registers the observer immediately. If the owner is
 * already past CREATED, AndroidX replays the missed events during registration, before any
 * callback can be set, so those events are only logged. Either callback may be null and is then
 * skipped.
 */
package com.valnedor.liblibrary.helper.lifecycle;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.valnedor.liblibrary.utils.LogUtils;

/**
 * 仅限于androidx使用
 */
public class LifecycleHelper implements LifecycleObserver {

    private LifecycleCallback callback;
    private LifcycleDestroyCallback destroyCallback;

    /**
     * Registers only when the context is a LifecycleOwner, such as an AndroidX activity; any other
     * context is never observed, so nothing is forwarded.
     */
    public LifecycleHelper(Context context) {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    public LifecycleHelper(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
    }

    public LifecycleHelper(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unused")
    public void setDestroyCallback(LifcycleDestroyCallback destroyCallback) {
        this.destroyCallback = destroyCallback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (callback != null) {
            callback.onCreate();
        }
        LogUtils.d("LifecycleHelper : onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
        LogUtils.d("LifecycleHelper : onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (callback != null) {
            callback.onResume();
        }
        LogUtils.d("LifecycleHelper : onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (callback != null) {
            callback.onPause();
        }
        LogUtils.d("LifecycleHelper : onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (callback != null) {
            callback.onStop();
        }
        LogUtils.d("LifecycleHelper : onStop");
    }

    /**
     * The general callback is notified before the destroy callback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (callback != null) {
            callback.onDestroy();
        }
        if (destroyCallback != null) {
            destroyCallback.onDestroy();
        }
        LogUtils.d("LifecycleHelper : onDestroy");
    }

}
