package com.valnedor.liblibrary.helper.lifecycle;

/**
 * Kept apart from LifecycleCallback. LifecycleHelper calls it after callback.onDestroy on
 * ON_DESTROY.
 */
public interface LifcycleDestroyCallback {

    /**
     * Notify of lifecycle owner destroy.
     */
    void onDestroy();
}
