// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.utils): shows a user's nickname and avatar using the app's EaseUserProfileProvider.
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class EaseUserUtils {

    public static EaseUser getUserInfo(String username) {
        EaseUserProfileProvider provider = EaseIM.getInstance().getUserProvider();
        return provider == null || username == null ? null : provider.getUser(username);
    }

    /**
     * Loads the user's avatar: a numeric avatar is a drawable resource id, anything else a url or
     * path loaded with Glide. Without an avatar the view keeps its current (default) image.
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        if (user == null || TextUtils.isEmpty(user.getAvatar())) {
            return;
        }
        String avatar = user.getAvatar();
        if (TextUtils.isDigitsOnly(avatar)) {
            try {
                imageView.setImageResource(Integer.parseInt(avatar));
                return;
            } catch (RuntimeException ignored) {
                // not a usable resource id: fall through to Glide
            }
        }
        Context ctx = context != null ? context : imageView.getContext();
        if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) {
            return;
        }
        Glide.with(ctx).load(avatar).into(imageView);
    }

    /** Shows the user's nickname, or the IM id when the provider doesn't know the user. */
    public static void setUserNick(String username, TextView textView) {
        if (textView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            textView.setText(user.getNickname());
        } else {
            textView.setText(username);
        }
    }
}
