package com.valnedor.liblibrary.mvvm;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 *  类说明：模块方法的一次调用
 *
 *  enqueue 在io线程执行请求，在主线程回调结果。
 */
public class ModuleCall<T> {
    private final Observable<T> observable;
    private Disposable disposable;

    public ModuleCall(Observable<T> observable) {
        this.observable = observable;
    }

    public void enqueue(final ModuleCallback<T> callback) {
        disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (callback != null) {
                        callback.onModuleCallback(new ModuleResult<>(t));
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onModuleCallback(new ModuleResult<T>(null, throwable, ModuleResult.STATE_ERRE));
                    }
                });
    }

    /**
     * 取消请求，回调不再执行
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
