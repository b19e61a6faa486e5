// Stand-in for the EaseIM UI kit (com.hyphenate.easeui): kit entry point answering for the user profile provider and avatar options (the app sets neither, so both stay null).
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();

    private EaseUserProfileProvider userProvider;
    private EaseAvatarOptions avatarOptions;

    private EaseIM() {
    }

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }

    public EaseAvatarOptions getAvatarOptions() {
        return avatarOptions;
    }
}
