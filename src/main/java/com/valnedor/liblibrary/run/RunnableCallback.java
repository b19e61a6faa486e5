package com.valnedor.liblibrary.run;

/**
 * RunnableAsync 的回调: runThread 在后台线程执行, 它的返回值交给主线程的 runMain
 */
public interface RunnableCallback<T> {

    /**
     * 后台线程执行
     */
    T runThread();

    /**
     * 主线程执行, data 为 runThread 的返回值
     */
    void runMain(T data);
}
