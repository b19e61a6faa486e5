/*
 * Keeps a row of indicator views. setSize clears the row and adds size new views from the DataInit
 * factory, each with a 10 px right margin. setSelect gives the child at position the selected
 * drawable and every other child the normal one. setSize must run before setSelect, which reads
 * dataInit. A position outside the range leaves every child normal.
 */
package com.valnedor.customer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valnedor.customer.R;

public class IndicatorViewGroup extends LinearLayout {
    private DataInit dataInit;

    public IndicatorViewGroup(Context context) {
        this(context, null);
    }

    public IndicatorViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSize(int size, DataInit dataInit) {
        this.dataInit = dataInit;
        removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 10;
            // getIndicatorView is called once per slot and must return a new view each time,
            // because adding a view that already has a parent throws.
            addView(dataInit.getIndicatorView(), layoutParams);
        }
    }

    public void setSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast requires every child to be an IndicatorView, which holds when the children
            // come only from setSize.
            IndicatorView indicator = (IndicatorView) getChildAt(i);
            if (i == position) {
                indicator.setBackground(dataInit.getSelectColor());
            } else {
                indicator.setBackground(dataInit.getNormalColor());
            }
        }
    }

    /**
     * Subclasses must supply the indicator view. The two getters return drawable resource ids and
     * can be overridden to change the selected and normal looks.
     */
    public static abstract class DataInit {
        public abstract IndicatorView getIndicatorView();

        public int getNormalColor() {
            return R.drawable.bg_indicator_point_unselect;
        }

        public int getSelectColor() {
            return R.drawable.bg_indicator_point;
        }
    }
}
