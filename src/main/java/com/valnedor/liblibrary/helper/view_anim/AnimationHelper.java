package com.valnedor.liblibrary.helper.view_anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 上下平移的 view 动画, 动画在代码中创建, 不依赖 anim 资源
 */
public class AnimationHelper {

    private static final long DURATION = 300;

    /**
     * 从底部移入: the view becomes visible at once and slides up from one own height below its
     * place. The listener, when given, receives the animation's events.
     */
    public static void startToBottom(View view, Animation.AnimationListener listener) {
        TranslateAnimation ani = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        ani.setDuration(DURATION);
        ani.setInterpolator(new DecelerateInterpolator());
        ani.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(ani);
    }

    /**
     * 移出到底部: the view slides down by its own height and is set GONE when the animation
     * ends, before the listener's onAnimationEnd runs.
     */
    public static void endToBottom(final View view, final Animation.AnimationListener listener) {
        TranslateAnimation ani = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        ani.setDuration(DURATION);
        ani.setInterpolator(new AccelerateInterpolator());
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        view.startAnimation(ani);
    }
}
