/*
 * A linear layout manager whose scrolling along its own orientation can be switched off by a flag.
 * The flag is set through a constructor or setScrollEnabled, and the other axis is left to the
 * base class.
 */
package com.valnedor.liblibrary.adapter.recycler.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * 设置是否可以滚动
     *
     * @param isScrollEnabled
     * true可以滚动
     */
    public CustomLinearLayoutManager(Context context, boolean isScrollEnabled) {
        super(context);
        this.isScrollEnabled = isScrollEnabled;
    }
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }
    @Override
    public boolean canScrollVertically() {
        // The flag limits only the axis the list is laid out on; when it is false, a vertical list
        // reports no vertical scrolling even if its content overflows.
        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            return isScrollEnabled&&super.canScrollVertically();
        }
        return super.canScrollVertically();
    }
    @Override
    public boolean canScrollHorizontally() {
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return isScrollEnabled&&super.canScrollHorizontally();
        }
        return super.canScrollHorizontally();
    }
}
