package com.valnedor.drawerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 底部抽屉布局: the first child is the drawer, which slides up from the bottom to open and back
 * down to close. Children use RelativeLayout.LayoutParams.
 */
public class DrawerLayout extends RelativeLayout {
    private static final long DURATION = 300;

    /**
     * 抽屉 view, the first child once the layout is inflated.
     */
    protected View mDrawer;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDrawer = getChildAt(0);
    }

    public View getmDrawer() {
        return mDrawer;
    }

    /**
     * Shows the drawer and slides it up by its own height into place. The listener is optional
     * and gets the animator's events.
     */
    public void openDrawer(AnimatorListenerAdapter animatorListenerAdapter) {
        mDrawer.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDrawer, "translationY", mDrawer.getHeight(), 0);
        animator.setDuration(DURATION);
        if (animatorListenerAdapter != null) {
            animator.addListener(animatorListenerAdapter);
        }
        animator.start();
    }

    /**
     * Slides the drawer down by its own height and hides it when the slide ends, before the
     * optional listener's onAnimationEnd runs.
     */
    public void closeDrawer(final AnimatorListenerAdapter animatorListenerAdapter) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDrawer, "translationY", 0, mDrawer.getHeight());
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListenerAdapter != null) {
                    animatorListenerAdapter.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDrawer.setVisibility(GONE);
                // Put back in place, so the next open starts from the drawer's own position.
                mDrawer.setTranslationY(0);
                if (animatorListenerAdapter != null) {
                    animatorListenerAdapter.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }
}
