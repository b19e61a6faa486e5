/*
 * Runs a SHARE_MEDIA.WEIXIN platform-info request through UMShareAPI and passes its outcome to a
 * LoginListener. The constructor registers the instance as Login's callback, so loginOk from Login
 * also reports completion. When the activity is a LifecycleOwner, the constructor also attaches
 * resume and destroy hooks. currentStatue records the last auth event, and on resume a request
 * still at onStart after 1.5 seconds is reported as cancelled. The activity is held weakly, and
 * work that needs it stops when it is gone or finishing.
 */
package com.lib.pay.um.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 微信登陆
 */
public class WxLogin implements LifecycleObserver, Login.LoginCallback {

    /**
     * Held weakly so this object does not keep the activity alive; each read checks for null and
     * finishing before use.
     */
    private WeakReference<Activity> weakReference;

    private LoginListener loginListener;

    /**
     * Name of the last auth event (onStart, onComplete, onError or onCancel); null before any
     * event and after the resume check reports a cancel.
     */
    private String currentStatue;

    public WxLogin(Activity activity) {
        this.weakReference = new WeakReference<>(activity);
        Login.get().setLoginCallback(this);
        // Without a LifecycleOwner no hooks are attached, so neither the resume cancel check nor
        // the callback clearing in onDestroy happens by itself.
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            lifecycle.addObserver(this);
        }
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void loginWx() {
        Activity activity = weakReference.get();
        if (activity == null || activity.isFinishing()) return;
        // Each call passes a new anonymous listener, and they all share currentStatue and
        // loginListener with this object.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("loginWx", "onStart");
                currentStatue = "onStart";
                if (loginListener != null) {
                    loginListener.onStartWx();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("loginWx", "onComplete");
                currentStatue = "onComplete";
                if (loginListener != null) {
                    AuthModel authModel = new AuthModel(map);
                    loginListener.onCompleteWx(authModel);
                }
                // The activity is read again because it can be finishing by the time the result
                // arrives; the stored authorization is then deleted with no listener.
                Activity activity = weakReference.get();
                if (activity == null || activity.isFinishing()) return;
                UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("loginWx", "onError ==> " + i + "    " + throwable.toString());
                currentStatue = "onError";
                if (loginListener != null) {
                    loginListener.onErrorWx();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("loginWx", "onCancel");
                currentStatue = "onCancel";
                if (loginListener != null) {
                    loginListener.onCancelWx();
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.d("WxLogin", "onResume");
        // The 1500 ms delay lets a late auth callback land first. Example: the user backs out of
        // the platform screen, status stays onStart, and onCancelWx fires 1.5 s after the activity
        // resumes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("onStart", currentStatue)) {
                    if (loginListener != null) {
                        loginListener.onCancelWx();
                    }
                    // Cleared so a later resume does not report the same cancel again.
                    currentStatue = null;
                }
            }
        }, 1500);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.i("zphss", "onDestroy");
        Login.get().setLoginCallback(null);
    }


    /**
     * Completion path used by Login, building the AuthModel from the open id alone rather than
     * from an auth map.
     */
    @Override
    public void loginOk(String openId) {
        if (loginListener != null) {
            AuthModel authModel = new AuthModel(openId);
            loginListener.onCompleteWx(authModel);
        }
    }
}
