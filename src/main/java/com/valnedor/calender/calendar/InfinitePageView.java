/*
 * Pairs a fixed vertical LinearLayout, which the pager adds and removes, with the week view
 * currently inside it, so pages can move between slots without the pager seeing new items.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class InfinitePageView {
    private View view;

    private LinearLayout linearLayout;

    public InfinitePageView(Context context) {
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public View getLinearLayout() {
        return linearLayout;
    }

    public void setView(View view) {
        // Only appends; the shift methods clear the layout first, so each layout holds one page.
        this.view = view;
        linearLayout.addView(view);
    }

    public View getView() {
        return view;
    }

    /**
     * linear remove Views
     */
    public void linearLayoutRemoveAllViews() {
        linearLayout.removeAllViews();
    }
}
