package com.valnedor.customer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose single child must be a ViewGroup, because the footer view is appended to it. No
 * layout or code creates one, so it keeps no bounce touch handling.
 */
public class MyBounceScroller extends ScrollView {
    private View footerView;

    public MyBounceScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts footerView below the content in place of the previous footer. null only removes the
     * previous one.
     */
    public void setFooterView(View footerView) {
        ViewGroup content = (ViewGroup) getChildAt(0);
        if (this.footerView != null) {
            content.removeView(this.footerView);
        }
        this.footerView = footerView;
        if (footerView != null) {
            content.addView(footerView);
        }
    }
}
