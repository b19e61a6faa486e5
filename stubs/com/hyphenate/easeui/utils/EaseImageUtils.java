// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.utils): sizes and loads the picture of an image message into an ImageView.
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;

public class EaseImageUtils {
    private static final int DEFAULT_SIZE_DP = 150;

    /**
     * Display size of the message's image: its own size scaled (keeping the ratio) to fit a square
     * of half the screen width, or 150dp square when the size is unknown.
     */
    public static ViewGroup.LayoutParams getImageShowSize(Context context, EMMessage message) {
        float density = context.getResources().getDisplayMetrics().density;
        int fallback = (int) (DEFAULT_SIZE_DP * density + 0.5f);
        int width = 0;
        int height = 0;
        if (message != null && message.getBody() instanceof EMImageMessageBody) {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            width = body.getWidth();
            height = body.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return new ViewGroup.LayoutParams(fallback, fallback);
        }
        int max = Math.max(context.getResources().getDisplayMetrics().widthPixels / 2, fallback / 2);
        float scale = Math.min(1f, Math.min(max / (float) width, max / (float) height));
        return new ViewGroup.LayoutParams(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }

    /**
     * Resizes the view to the display size and loads the picture: the local file when it exists,
     * otherwise the local uri (nothing is uploaded, so there are no remote or thumbnail urls).
     */
    public static ViewGroup.LayoutParams showImage(Context context, ImageView imageView, EMMessage message) {
        ViewGroup.LayoutParams size = getImageShowSize(context, message);
        if (imageView == null || message == null || !(message.getBody() instanceof EMImageMessageBody)) {
            return size;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.width = size.width;
            params.height = size.height;
            imageView.setLayoutParams(params);
        }
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        Object source;
        if (!TextUtils.isEmpty(body.getLocalUrl()) && new File(body.getLocalUrl()).exists()) {
            source = new File(body.getLocalUrl());
        } else {
            source = body.getLocalUri();
        }
        if (source == null) {
            return size;
        }
        Context ctx = context != null ? context : imageView.getContext();
        if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) {
            return size;
        }
        Glide.with(ctx).load(source).into(imageView);
        return size;
    }
}
