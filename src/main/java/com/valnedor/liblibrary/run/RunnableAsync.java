package com.valnedor.liblibrary.run;

import com.valnedor.liblibrary.utils.HanderUtils;

/**
 * Runs callback.runThread on whatever thread runs this Runnable, then posts its result to
 * callback.runMain on the main thread.
 */
public class RunnableAsync<T> implements Runnable {

    private RunnableCallback<T> callback;

    public RunnableAsync(RunnableCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final T data = callback.runThread();
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.runMain(data);
            }
        });
    }
}
