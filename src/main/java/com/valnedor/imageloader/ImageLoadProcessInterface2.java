/*
 * Implements each callback with an empty body, so it can be passed as is or subclassed to override
 * only some events.
 */
package com.valnedor.imageloader;

/**
 * @Description ImageLoadProcessInterface 实现方式
 */
public class ImageLoadProcessInterface2 implements ImageLoadProcessInterface {
    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onResourceReady() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadCleared() {

    }
}
