package com.valnedor.customer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView with a bounce: pulling past the top or the bottom drags the content along at half the
 * finger's distance, and releasing springs it back. Its single child must be a ViewGroup, because
 * the footer view is appended to it.
 */
public class MyBounceScroller extends ScrollView {
    private static final float DAMPING = 0.5f;
    private static final long BACK_DURATION = 300;

    private View footerView;
    private float lastY;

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

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                float offset = content.getTranslationY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                if (offset != 0 || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    float next = offset + dy * DAMPING;
                    // Moving back stops at the rest position instead of bouncing to the other side.
                    if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
                        next = 0;
                    }
                    content.setTranslationY(next);
                    if (next != 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content.getTranslationY() != 0) {
                    content.animate().translationY(0).setDuration(BACK_DURATION).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
