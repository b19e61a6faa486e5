package com.valnedor.liblibrary.http.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 订阅请求，把结果按 tag 分发给 {@link HttpCallbackIml}
 */
class HttpObserver {
    private final Build build;

    HttpObserver(Build build) {
        this.build = build;
    }

    void execute(Observable<?> observable, CompositeDisposable compositeDisposable) {
        final HttpCallbackIml callback = build.getCallback();
        if (callback != null) {
            callback.onStart(build.getTag(), build.getOther());
        }
        io.reactivex.disposables.Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (callback != null) {
                        callback.onNext(o, build.getTag(), build.getOther());
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onError(build.getTag(), build.getOther(), throwable.getMessage());
                    }
                }, () -> {
                    if (callback != null) {
                        callback.onCompleted(build.getTag(), build.getOther());
                    }
                });
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }
}
