// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.modules.chat.model): chat row style values (show type, nickname/avatar visibility, avatar shape, size and border; 0/null = not set).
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

    public void setItemShowType(int itemShowType) {
        this.itemShowType = itemShowType;
    }

    public boolean isShowNickname() {
        return showNickname;
    }

    public void setShowNickname(boolean showNickname) {
        this.showNickname = showNickname;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public Drawable getAvatarDefaultSrc() {
        return avatarDefaultSrc;
    }

    public void setAvatarDefaultSrc(Drawable avatarDefaultSrc) {
        this.avatarDefaultSrc = avatarDefaultSrc;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public float getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(float avatarSize) {
        this.avatarSize = avatarSize;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getAvatarRadius() {
        return avatarRadius;
    }

    public void setAvatarRadius(float avatarRadius) {
        this.avatarRadius = avatarRadius;
    }
}
