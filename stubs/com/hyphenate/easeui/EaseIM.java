// Stand-in for the EaseIM UI kit (com.hyphenate.easeui): kit entry point holding the user profile provider and avatar options, and starting the in-memory IM client.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();

    private Context context;
    private boolean inited;
    private EaseUserProfileProvider userProvider;
    private EaseAvatarOptions avatarOptions;

    private EaseIM() {
    }

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        if (inited) {
            return true;
        }
        this.context = context == null ? null : context.getApplicationContext();
        EMClient.getInstance().init(context, options == null ? new EMOptions() : options);
        inited = true;
        return true;
    }

    public boolean isInited() {
        return inited;
    }

    public Context getContext() {
        return context;
    }

    public EaseIM setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
        return this;
    }

    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }

    public EaseIM setAvatarOptions(EaseAvatarOptions avatarOptions) {
        this.avatarOptions = avatarOptions;
        return this;
    }

    public EaseAvatarOptions getAvatarOptions() {
        return avatarOptions;
    }
}
