/*
 * Horizontal LinearLayout that shows a list of CleanBaseTable items as tabs, keeps their selected
 * state in sync and reports clicks through CleanTabCallback. addItems or addItems2 stores the list
 * that every other method walks, so one of them must be called first. Clicks arrive through a
 * LibDoubleClickListener that wraps this view and reach onClick. bindViewPager registers this view
 * for page changes, so a swipe reselects by tab position.
 */
package com.valnedor.liblibrary.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valnedor.liblibrary.click.LibDoubleClickListener;
import com.valnedor.liblibrary.utils.ResourceUtils;

import java.util.List;

public class CleanTab extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private List<CleanBaseTable> items;

    private LibDoubleClickListener clickListener;

    public CleanTab(Context context) {
        this(context, null);
    }

    public CleanTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clickListener = new LibDoubleClickListener(this);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void addItems(List<CleanBaseTable> items) {
        // Clears earlier tabs so that a repeat call replaces the set instead of adding to it.
        this.removeAllViews();
        this.items = items;
        int index = 0;
        for (CleanBaseTable item : items) {
            item.setSelect(false);
            // With MATCH_PARENT width and equal weight 1, the horizontal layout gives every tab an
            // equal share of the width.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            // Only tabs without an assigned position get their list index, and index counts every
            // item: for [a, b with position 5, c] the positions are 0, 5, 2.
            if (!item.isHasSetPosition()) {
                item.setPosition(index);
            }
            item.setOnClickListener(clickListener);
            index++;
            this.addView(item, lp);
        }
        // The first tab starts selected, so an empty list throws IndexOutOfBoundsException here.
        items.get(0).setSelect(true);
    }

    /**
     * 移除了权重
     *
     * @param items
     */

    public void addItems2(List<CleanBaseTable> items) {
        this.removeAllViews();
        this.items = items;
        int index = 0;
        for (CleanBaseTable item : items) {
            item.setSelect(false);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Tabs keep their own content width with 18dp on each side, so the row can be wider or
            // narrower than the layout.
            lp.leftMargin = ResourceUtils.dp2px(18);
            lp.rightMargin = ResourceUtils.dp2px(18);
            if (!item.isHasSetPosition()) {
                item.setPosition(index);
            }
            item.setOnClickListener(clickListener);
            index++;
            this.addView(item, lp);
        }
        items.get(0).setSelect(true);
    }

    private CleanTabCallback callback;

    public void setCallback(CleanTabCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (items == null) {
            return;
        }
        if (v instanceof CleanBaseTable) {
            CleanBaseTable tab = (CleanBaseTable) v;
            // When the clicked tab has restyling turned off, every tab keeps its look, but the
            // callback below still fires.
            if (tab.isNeadChangeColor()) {
                for (CleanBaseTable item : items) {
                    item.setSelect(item == v);
                }
            }
            if (callback != null) {
                callback.tabCallback((CleanBaseTable) v, ((CleanBaseTable) v).getPosition());
            }
        }
    }

    /**
     * Selects by index tag instead of position, so every tab that shares the tag is shown as
     * selected.
     */
    public void setSelectToIndexTag(int indexTag) {
        for (CleanBaseTable item : items) {
            item.setSelect(item.getIndexTag() == indexTag);
        }
    }

    /**
     * 与viewPager绑定
     *
     * @param viewPager
     */
    public void bindViewPager(ViewPager viewPager) {
        // Binding without an adapter fails at once with NullPointerException, and no listener is
        // added.
        if (viewPager.getAdapter() == null) {
            throw new NullPointerException("CleanTab bindViewPager adapter is null");
        }
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        onTabPageSelected(position);
    }

    /**
     * Matches on each tab's position, not its list index. A tab whose position is assigned is
     * selected only when the page number equals that position.
     */
    public void onTabPageSelected(int position) {
        if (items == null) {
            return;
        }
        for (CleanBaseTable item : items) {
            item.setSelect(item.getPosition() == position);
        }
    }

    /**
     * Here position is a list index. callOnClick sends the click through the click listener, so
     * selection and callback behave as they do for a real tap.
     */
    public void onTabClickChange(int position) {
        if (position >= items.size()) {
            return;
        }
        items.get(position).callOnClick();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
