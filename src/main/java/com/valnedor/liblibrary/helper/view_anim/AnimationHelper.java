package com.valnedor.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * 上下平移的 view 动画. Only MainDrawerLayout calls these, and nothing creates one, so they do
 * nothing.
 */
public class AnimationHelper {

    /**
     * 从底部移入. Does nothing.
     */
    public static void startToBottom(View view, Animation.AnimationListener listener) {
    }

    /**
     * 移出到底部. Does nothing.
     */
    public static void endToBottom(final View view, final Animation.AnimationListener listener) {
    }
}
