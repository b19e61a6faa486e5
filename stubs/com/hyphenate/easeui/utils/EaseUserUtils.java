// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.utils): user info from EaseIM's EaseUserProfileProvider; the app sets none, so nicknames show the IM id and avatars keep their default image.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class EaseUserUtils {

    public static EaseUser getUserInfo(String username) {
        EaseUserProfileProvider provider = EaseIM.getInstance().getUserProvider();
        return provider == null || username == null ? null : provider.getUser(username);
    }

    /**
     * Leaves the view's current (default) image: no user profile provider is set, so no user has
     * an avatar.
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
    }

    /** Shows the IM id: no user profile provider is set, so no user has a nickname. */
    public static void setUserNick(String username, TextView textView) {
        if (textView != null) {
            textView.setText(username);
        }
    }
}
