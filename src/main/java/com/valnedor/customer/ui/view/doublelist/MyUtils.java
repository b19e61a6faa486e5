/*
 * Scrolls a RecyclerView, whose layout manager must be a LinearLayoutManager, toward an item
 * index. It compares the index with the centre of the visible range, then either jumps straight to
 * the item or scrolls vertically by the top offset of an attached child.
 */
package com.valnedor.customer.ui.view.doublelist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyUtils {
    /***
     * 把左右两边的联动效果 重合做到 正常点击
     * 如果在可视区域 滚动相对位置上的位置如果在可视区域范围内 传入
     * @param recyclerView
     * @param itemIndex
     */
    public static void moveToMiddle(RecyclerView recyclerView, int itemIndex) {
        //获取第一个可见view的位置
        int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        //获取最后一个可见view的位置
        int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        //那么想要移动到屏幕中间的ItemPosition在整个RecyclerView中的位置就是(firstItemPosition + lastItemPosition)/2
        //用这个居中位置itemCenterMvPosition减去将要移动的ItemPosition就是这两者之间的差距。
        //不管是正/负都取绝对值-》offsetCenter -》得到将要在屏幕显示的itemview距离中间的间隔view数量
        int centerPosition = (firstItemPosition + lastItemPosition) / 2;
        // Example: visible positions 10 to 20 give centre 15, so itemIndex 12 gives offset -3,
        // which becomes 3 below.
        int offset = itemIndex - centerPosition;

        if (offset < 0) {
            offset = -offset;
        }
        //1、如果间隔不小于当前子view的数量 直接滚动到该位置
        if (offset >= recyclerView.getChildCount()) {
            // getChildAt only reaches attached children, so for larger distances there is no child
            // to measure and the list jumps directly.
            recyclerView.scrollToPosition(itemIndex);
        } else {
            //2、否则按 itemIndex 在中心位置的上方或下方 滚动对应子view的top距离
            if (itemIndex < centerPosition) {
                // The index passed to getChildAt counts attached children, not adapter positions;
                // the top is negated so targets above the centre scroll the other way.
                recyclerView.scrollBy(0, -recyclerView.getChildAt(offset).getTop());
            } else {
                //向上是正数
                recyclerView.scrollBy(0, recyclerView.getChildAt(offset).getTop());
            }
        }
    }
}
