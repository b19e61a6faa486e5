// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.modules.chat.model): chat row style values (show type, nickname/avatar visibility, avatar shape, size and border); nothing sets them here, so they keep their defaults (0/null = not set).
package com.hyphenate.easeui.modules.chat.model;

import android.graphics.drawable.Drawable;

public class EaseChatSetStyle {
    private int itemShowType;
    private boolean showNickname;
    private boolean showAvatar = true;
    private Drawable avatarDefaultSrc;
    private int shapeType;
    private float avatarSize;
    private float borderWidth;
    private int borderColor;
    private float avatarRadius;

    /** Ordinal of EaseChatMessageListLayout.ShowType (0 = NORMAL). */
    public int getItemShowType() {
        return itemShowType;
    }

    public boolean isShowNickname() {
        return showNickname;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public Drawable getAvatarDefaultSrc() {
        return avatarDefaultSrc;
    }

    public int getShapeType() {
        return shapeType;
    }

    public float getAvatarSize() {
        return avatarSize;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getAvatarRadius() {
        return avatarRadius;
    }
}
