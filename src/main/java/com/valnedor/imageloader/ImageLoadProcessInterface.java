/*
 * Lists the four load lifecycle events a display request can report.
 */
package com.valnedor.imageloader;

/**
 * @Description 图片加载显示情况 根据对应的图片加载框架提供的方法回调
 */
public interface ImageLoadProcessInterface {
    void onLoadStarted();

    void onResourceReady();

    void onLoadFailed();

    void onLoadCleared();
}
