/*
 * Subclasses DrawerLayout to replace how the drawer opens and closes. Opening runs
 * AnimationHelper.startToBottom on the inherited mDrawer view, and closing runs endToBottom. The
 * parent's methods take a nineoldandroids AnimatorListenerAdapter, but these helpers take a view
 * Animation.AnimationListener. Each override therefore bridges the two, and when its animation
 * ends it calls the adapter's onAnimationEnd. A null adapter is accepted and skipped, and start
 * and repeat events are ignored.
 */
package com.valnedor.customer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.valnedor.drawerlibrary.DrawerLayout;
import com.valnedor.liblibrary.helper.view_anim.AnimationHelper;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class MainDrawerLayout extends DrawerLayout {

    public MainDrawerLayout(Context context) {
        super(context);
    }

    public MainDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void openDrawer(final AnimatorListenerAdapter animatorListenerAdapter) {
        AnimationHelper.startToBottom(mDrawer, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // null is passed as the animator because a view Animation has none, so an adapter
                // that reads its argument gets null.
                if(animatorListenerAdapter!=null)
                animatorListenerAdapter.onAnimationEnd(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void closeDrawer(final AnimatorListenerAdapter animatorListenerAdapter) {
        AnimationHelper.endToBottom(mDrawer, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(animatorListenerAdapter!=null)
                animatorListenerAdapter.onAnimationEnd(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
