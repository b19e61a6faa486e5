/*
 * Ties a CompositeDisposable subscription pool to an Activity-like context or a Fragment through
 * its Lifecycle, or adopts a pool passed in. build picks an interceptor from HttpSir's build
 * configuration, by the request's interface key or the default, and turns the request data into an
 * Observable. It then passes that Observable and the pool to HttpObserver.execute. On ON_DESTROY
 * it removes itself from HttpSir by code and disposes the pool. An init overload must run before
 * build.
 */
package com.valnedor.liblibrary.http.http;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.valnedor.liblibrary.http.intercept.HttpInterceptInterface;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 有生命周期管理的请求代理（发起者）
 *
 * 在销毁时释放其订阅池
 *
 */
public class Http implements HttpInterface, LifecycleObserver {

    private CompositeDisposable mCompositeSubscription;
    /**
     * Hash of the owner or pool, used as the key for HttpSir.removeHttp on destroy.
     */
    private int code;

    /**
     * A context that is not a LifecycleOwner sets nothing, so the pool stays null and code stays
     * 0.
     */
    void init(Context context) {
        if (context instanceof LifecycleOwner) {
            code = context.hashCode();
            mCompositeSubscription = new CompositeDisposable();
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    void init(Fragment fragment) {
        code = fragment.hashCode();
        mCompositeSubscription = new CompositeDisposable();
        fragment.getLifecycle().addObserver(this);
    }

    /**
     * No observer is registered here, so onDestroy does not run on its own for this instance.
     */
    public void init(CompositeDisposable compositeSubscription) {
        code = compositeSubscription.hashCode();
        mCompositeSubscription = compositeSubscription;
    }

    @Override
    public void build(Build build) {
        HttpInterceptInterface intercept;
        if (build.gethInterface() == null) {
            intercept = HttpSir.getBuild().getDefult();
        } else {
            intercept = HttpSir.getBuild().getIntercept(build.gethInterface());
        }

        // Fails before any Observable is built when no interceptor matches the key.
        if (intercept == null)
            throw new NullPointerException("interceptInterface is null");

        // Raw cast, so input must return an Observable or a ClassCastException follows.
        Observable observable = (Observable) intercept.input(build.getData(), build.getOther(), build.getTag());

        new HttpObserver(build).execute(observable, mCompositeSubscription);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.d("Http","onDestroy");
        HttpSir.removeHttp(code);

        if (mCompositeSubscription != null && !mCompositeSubscription.isDisposed()) {
            mCompositeSubscription.dispose();
        }
        // A build after this passes a null pool to HttpObserver.
        mCompositeSubscription = null;
    }
}
