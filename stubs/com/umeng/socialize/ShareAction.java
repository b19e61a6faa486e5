// Stand-in for UMeng Share's ShareAction (com.umeng.socialize), which no registry serves: share() does what the stand-in WeChat app would after a successful share. It records the share (getShared()) and calls onStart, then onResult on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    private static final List<ShareAction> SHARED = Collections.synchronizedList(new ArrayList<>());

    /**
     * Every share made so far, oldest first.
     */
    public static List<ShareAction> getShared() {
        return SHARED;
    }

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public void share() {
        SHARED.add(this);
        if (callback == null) return;
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        listener.onStart(media);
        // The result comes once the user is back from the WeChat app, so after share() returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(media);
            }
        });
    }
}
