package com.valnedor.liblibrary.ui.rating;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * 带缩放动画的星级评分控件: when the value changes, each star between the old and the new value
 * swells to 1.2 times its size and back, one after another from left to right.
 */
public class ScaleRatingBar extends RatingBar {

    private static final long DURATION = 300;
    private static final float MAX_SCALE = 0.2f;

    private ValueAnimator animator;
    private int fromIndex;
    private int toIndex;
    private float progress;

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRatingChanged(float oldRating, float newRating) {
        // Stars touched by the change, e.g. 1.5 to 3.0 animates the second and third stars.
        fromIndex = (int) Math.floor(Math.min(oldRating, newRating));
        toIndex = (int) Math.ceil(Math.max(oldRating, newRating)) - 1;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progress = 0f;
        animator.start();
    }

    @Override
    protected float getStarScale(int index) {
        if (animator == null || !animator.isRunning() || index < fromIndex || index > toIndex) {
            return 1f;
        }
        // Each animated star gets an equal, consecutive slice of the run and bounces within it.
        int count = toIndex - fromIndex + 1;
        float slice = 1f / count;
        float local = (progress - (index - fromIndex) * slice) / slice;
        if (local <= 0f || local >= 1f) {
            return 1f;
        }
        return 1f + MAX_SCALE * (float) Math.sin(Math.PI * local);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
