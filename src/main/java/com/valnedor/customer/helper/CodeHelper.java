/*
 * Runs a 60-second countdown on a TextView, showing the seconds left and keeping the view disabled
 * and selected until the count ends. When it ends, the view gets back the given text. The
 * constructor registers for the owner's destroy event, so a running countdown is disposed along
 * with the lifecycle owner.
 */
package com.valnedor.customer.helper;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.valnedor.liblibrary.helper.lifecycle.LifcycleDestroyCallback;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CodeHelper implements LifcycleDestroyCallback {

    private Disposable disposable;

    public CodeHelper(LifecycleOwner lifecycleOwner) {
        LifecycleHelper lifecycleHelper = new LifecycleHelper(lifecycleOwner);
        lifecycleHelper.setDestroyCallback(this);
    }

    public void codeTime(final TextView tvCode, final String txt) {
        // The view is disabled for the whole count, so it cannot be tapped to start a second
        // countdown.
        tvCode.setSelected(true);
        tvCode.setEnabled(false);
        // Emits the values 0 to 59, the first at once and then one each second, and completes
        // right after the last. Work is scheduled on io, and the results are delivered on the main
        // thread, where the TextView must be updated.
        disposable = Observable.intervalRange(0, 60, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Shows 60 minus the tick, so a tick of 0 shows "60s" and a tick of 59
                        // shows "1s".
                        tvCode.setText(60 - aLong + "s");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        tvCode.setText(txt);
                        tvCode.setSelected(false);
                        tvCode.setEnabled(true);
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                }, new Action() {

                    @Override
                    public void run() throws Exception {
                        // On completion the text comes back and the view is enabled and unselected
                        // again.
                        tvCode.setText(txt);
                        tvCode.setSelected(false);
                        tvCode.setEnabled(true);
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

}
