// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.domain): a user's IM id and contact state (nothing sets a nickname or avatar here, so the nickname falls back to the id).
package com.hyphenate.easeui.domain;

import android.text.TextUtils;

public class EaseUser {
    /** Contact state: ordinary contact. */
    public static final int CONTACT_NORMAL = 0;
    /** Contact state: in the blacklist. */
    public static final int CONTACT_BLACK = 1;

    private String username;
    private String nickname;
    private String avatar;
    private int contact;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The nickname, or the IM id when no nickname is set. */
    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? username : nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    @Override
    public String toString() {
        return "EaseUser{" + username + ", " + nickname + ", contact=" + contact + "}";
    }
}
