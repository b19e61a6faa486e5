package com.valnedor.liblibrary.helper.lifecycle;

/**
 * LifecycleHelper forwards each lifecycle event of its owner to the matching method here.
 */
public interface LifecycleCallback {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    /**
     * Called before the LifcycleDestroyCallback of the same helper.
     */
    void onDestroy();
}
