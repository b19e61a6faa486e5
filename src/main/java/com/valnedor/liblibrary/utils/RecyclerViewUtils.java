/*
 * Wires a scroll-to-top button to a RecyclerView. Tapping the button jumps to the first item and
 * hides it. The scroll listener shows the button only when scrolling stops away from the first
 * item, and hides it while the user drags.
 */
package com.valnedor.liblibrary.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtils {

    /**
     * 设置滚动到顶部的事件
     * @param recyclerView recycleView
     * @param topView      滚动到顶部按钮
     */
    public static void addToTopClick(final RecyclerView recyclerView, final View topView) {
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });

        // Handles linear layouts, including GridLayoutManager as a subclass, and staggered
        // layouts. Any other manager leaves the position at 0, so the button stays hidden.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstVisibleItem = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    firstVisibleItem = manager.findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                    // A staggered layout reports one first position per span, e.g. [3, 1]; the
                    // smallest, 1, is used as the topmost visible item.
                    int[] firstPositions = manager.findFirstVisibleItemPositions(null);
                    if (firstPositions.length > 0) {
                        firstVisibleItem = geMinIndex(firstPositions);
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0) {
                        topView.setVisibility(View.GONE);
                    } else {
                        topView.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    topView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Callers must pass a non-empty array, since index[0] is read first.
     */
    private static int geMinIndex(int[] index) {
        int min = index[0];
        for (int value : index) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }
}
