package com.valnedor.drawerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * 底部抽屉布局: the first child is the drawer. Children use RelativeLayout.LayoutParams. Nothing
 * creates one, so openDrawer and closeDrawer do nothing.
 */
public class DrawerLayout extends RelativeLayout {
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
     * Does nothing: no layout or code creates a DrawerLayout, so the drawer is never opened. Kept
     * for MainDrawerLayout, which overrides it.
     */
    public void openDrawer(AnimatorListenerAdapter animatorListenerAdapter) {
    }

    /**
     * Does nothing, like openDrawer.
     */
    public void closeDrawer(final AnimatorListenerAdapter animatorListenerAdapter) {
    }
}
