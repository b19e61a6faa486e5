/*
 * Runs a caller's background work on an RxJava io thread and throws away its result. run builds a
 * new Completable around doInBackground on each call, subscribes it on Schedulers.io() and returns
 * at once. Completion is ignored, and any throwable from the work reaches the error consumer,
 * which only logs it.
 */
package com.valnedor.liblibrary.run;

import com.valnedor.liblibrary.utils.LogUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 使用 RxJava 在后台 io 线程执行任务
 */
public class RxJavaAsync {

    /**
     * Runs listener.doInBackground on an io thread. Its return value is not used, and anything it
     * throws is only logged.
     */
    public static void run(final OnRxAndroidAbsListener listener) {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                try {
                    listener.doInBackground();
                    emitter.onComplete();
                } catch (Throwable throwable) {
                    // tryOnError is used rather than onError, so a failure that arrives after the
                    // subscription is disposed is dropped instead of going to RxJava's global
                    // error handler.
                    emitter.tryOnError(throwable);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    // Success needs no action, but this callback is still required so that errors
                    // go to the consumer below.
                    @Override
                    public void run() {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e("RxJavaAsync : " + throwable);
                    }
                });
    }

    /**
     * 后台执行的任务
     */
    public static abstract class OnRxAndroidAbsListener {

        /**
         * 在后台线程执行
         */
        public abstract Object doInBackground() throws Throwable;
    }
}
