/*
 * Collects share content, a target platform and four optional listeners through chained setters,
 * then toShare builds and sends a ShareAction. The target ShareEnue is mapped to a SHARE_MEDIA.
 * The message picks the media: a string starting with http becomes a web link with optional
 * thumbnail, title and description, and any other string becomes text with an optional image. One
 * shared UMShareListener maps SHARE_MEDIA back to ShareEnue and passes each event to the listener
 * set for it. Nothing is sent unless the message is a String.
 */
package com.lib.pay.um.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.utils.Log;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 分享建造者
 */

public class ShareBuilder {

    /**
     * Only a String is shared; null or any other type makes toShare return at once.
     */
    private Object shareMsg;
    /**
     * Image source, read as String, File, Integer, Bitmap or byte[]; any other type gives no
     * image.
     */
    private Object shareIcon;
    private String shareTitle;
    private String shareDes;

    /**
     * Platform used when setShareType is never called.
     */
    private ShareEnue shareType = ShareEnue.WEIXIN;

    private ShareStartListener shareStartListener;

    private ShareResultListener shareResultListener;

    private ShareErrorListener shareErrorListener;

    private ShareCancelListener shareCancelListener;

    public ShareBuilder setShareStartListener(ShareStartListener listener) {
        this.shareStartListener = listener;
        return this;
    }

    public ShareBuilder setShareResultListener(ShareResultListener listener) {
        this.shareResultListener = listener;
        return this;
    }

    public ShareBuilder setShareErrorListener(ShareErrorListener listener) {
        this.shareErrorListener = listener;
        return this;
    }

    public ShareBuilder setShareCancelListener(ShareCancelListener listener) {
        this.shareCancelListener = listener;
        return this;
    }

    public ShareBuilder setShareType(ShareEnue shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareBuilder setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public ShareBuilder setShareIcon(Object shareIcon) {
        this.shareIcon = shareIcon;
        return this;
    }

    public ShareBuilder setShareMsg(Object shareMsg) {
        this.shareMsg = shareMsg;
        return this;
    }

    public ShareBuilder setShareDes(String shareDes) {
        this.shareDes = shareDes;
        return this;
    }

    /**
     * Needs a String message; otherwise it returns with no share and no callback. shareType must
     * not be null, since switching on null throws.
     */
    public void toShare(Activity activity) {
        if (!(shareMsg instanceof String)) return;
        // A ShareEnue value not listed in the switch keeps this WEIXIN default.
        SHARE_MEDIA type = SHARE_MEDIA.WEIXIN;
        switch (shareType) {
            case WEIXIN:
                type = SHARE_MEDIA.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                type = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case QZONE:
                type = SHARE_MEDIA.QZONE;
                break;
            case QQ:
                type = SHARE_MEDIA.QQ;
                break;
            case SINA:
                type = SHARE_MEDIA.SINA;
                break;
        }
        ShareAction shareAction = new ShareAction(activity)
                .setPlatform(type)
                .setCallback(shareListener);
        if (shareMsg instanceof String) {
            String msg = (String) shareMsg;
            if (!TextUtils.isEmpty(msg) && msg.startsWith("http")) {
                UMWeb umWeb = new UMWeb(msg);
                UMImage umImage = getTumb(activity);
                if (umImage != null) {
                    umWeb.setThumb(umImage);
                }
                // A null or empty title or description is sent as an empty string, never null.
                umWeb.setTitle(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
                umWeb.setDescription(TextUtils.isEmpty(shareDes) ? "" : shareDes);
                shareAction.withMedia(umWeb);
            } else {
                shareAction.withText(msg);
                // Here the image carries the title and description; with no usable icon only the
                // text is sent.
                UMImage umImage = getTumb(activity);
                if (umImage != null) {
                    umImage.setTitle(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
                    umImage.setDescription(TextUtils.isEmpty(shareDes) ? "" : shareDes);
                    shareAction.withMedia(umImage);
                }
            }
        }
        shareAction.share();
    }

    /**
     * Chooses the UMImage constructor by the icon's runtime type, unboxing an Integer; null or an
     * unlisted type returns null.
     */
    private UMImage getTumb(Activity activity) {
        if (shareIcon == null) return null;
        if (shareIcon instanceof String) {
            return new UMImage(activity, (String) shareIcon);
        }
        if (shareIcon instanceof File) {
            return new UMImage(activity, (File) shareIcon);
        }
        if (shareIcon instanceof Integer) {
            return new UMImage(activity, (Integer) shareIcon);
        }
        if (shareIcon instanceof Bitmap) {
            return new UMImage(activity, (Bitmap) shareIcon);
        }
        if (shareIcon instanceof byte[]) {
            return new UMImage(activity, (byte[]) shareIcon);
        }
        return null;
    }

    /**
     * Set on every ShareAction; each method logs, then forwards the mapped platform to its
     * listener when one is set.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d("UMSHARE_", "onStart : " + share_media.getName());
            if (shareStartListener != null) {
                shareStartListener.onShareStart(umToEnue(share_media));
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("UMSHARE_", "onResult : " + share_media.getName());
            if (shareResultListener != null) {
                shareResultListener.onShareResult(umToEnue(share_media));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // throwable may be null, so the log shows an empty message; the listener gets it as
            // received.
            Log.d("UMSHARE_", "onError : " + share_media.getName() + "   throwable : " + (throwable != null ? throwable.getMessage() : ""));
            if (shareErrorListener != null) {
                shareErrorListener.onShareError(umToEnue(share_media), throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d("UMSHARE_", "onCancel : " + share_media.getName());
            if (shareCancelListener != null) {
                shareCancelListener.onShareCancel(umToEnue(share_media));
            }
        }
    };

    /**
     * Reverse of the mapping in toShare; any SHARE_MEDIA outside the five listed is reported as
     * WEIXIN.
     */
    private ShareEnue umToEnue(SHARE_MEDIA share_media) {
        ShareEnue shareType = ShareEnue.WEIXIN;
        switch (share_media) {
            case WEIXIN:
                shareType = ShareEnue.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                shareType = ShareEnue.WEIXIN_CIRCLE;
                break;
            case QQ:
                shareType = ShareEnue.QQ;
                break;
            case QZONE:
                shareType = ShareEnue.QZONE;
                break;
            case SINA:
                shareType = ShareEnue.SINA;
                break;
        }
        return shareType;
    }
}
