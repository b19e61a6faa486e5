/*
 * Drives a three-slot week pager that scrolls without end. Each slot is an InfinitePageView
 * wrapper holding one CalendarWeekViewPageView, and pageIndex counts how many weeks the middle
 * slot sits from an anchor week. Slots 0, 1 and 2 show weeks pageIndex-1, pageIndex and
 * pageIndex+1, each measured from the date that get7DayOnWeek returns. After a swipe, the owner
 * calls a shift method to rotate page views between wrappers, then left or right to move
 * pageIndex, then setData0 or setData2 to refill the slot whose week is now stale. Subclasses
 * supply the page views through generateCalendarWeekPageView.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class CalendarWeekViewPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        // Fixed at three slots, because the owning pager jumps back to the middle slot after every
        // swipe.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The pager holds the wrapper's LinearLayout rather than the week view, so identity is
        // checked against that container.
        return arg0 == ((InfinitePageView) arg1).getLinearLayout();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each wrapper is built once per slot and cached, and later calls only reattach its
        // LinearLayout, so the data setup below runs a single time per slot.
        InfinitePageView pageView = pageViews[position];
        if (pageView == null) {
            pageView = new InfinitePageView(mContext);
            pageView.setView(generateCalendarWeekPageView(container, position));
            pageViews[position] = pageView;
            // The setters read pageViews[position], so they must run after the wrapper has been
            // stored.
            if (position == 0) {
                setData0();
            } else if (position == 1) {
                setData1();
            } else if (position == 2) {
                setData2();
            }
        }
        container.addView(pageView.getLinearLayout());
        return pageView;
    }

    public abstract View generateCalendarWeekPageView(final ViewGroup parent, final int position);

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Only the container view is detached; the wrapper stays in pageViews for reuse by
        // instantiateItem and the shift methods.
        container.removeView(((InfinitePageView) object).getLinearLayout());
    }

    public void left() {
        pageIndex--;
    }

    public void right() {
        pageIndex++;
    }

    public void setData0() {
        setData0(false);
    }

    public void setData0(boolean forceRefresh) {
        CalendarWeekViewPageView page0 = (CalendarWeekViewPageView) getView(0);
        if (page0 != null) {
            Calendar day = get7DayOnWeek();
            // Previous week: with pageIndex 0 this is the anchor date minus 7 days, and Calendar's
            // lenient set rolls the date across month and year boundaries.
            day.set(Calendar.DATE, day.get(Calendar.DATE) + (pageIndex - 1) * 7);
            Log.d("setData0", "day ==> " + day.get(Calendar.DATE) + "   day week ==> " + day.get(Calendar.DAY_OF_WEEK));
            page0.setData(day, forceRefresh);
        }
    }

    public void setData1() {
        CalendarWeekViewPageView page1 = (CalendarWeekViewPageView) getView(1);
        if (page1 != null) {
            Calendar day = get7DayOnWeek();
            // The middle slot uses pageIndex weeks from the anchor, with no forced refresh.
            day.set(Calendar.DATE, day.get(Calendar.DATE) + pageIndex * 7);
            page1.setData(day);
        }
    }

    public void setData2() {
        setData2(false);
    }

    public void setData2(boolean forceRefresh) {
        CalendarWeekViewPageView page2 = (CalendarWeekViewPageView) getView(2);
        if (page2 != null) {
            Calendar day = get7DayOnWeek();
            day.set(Calendar.DATE, day.get(Calendar.DATE) + (pageIndex + 1) * 7);
            page2.setData(day, forceRefresh);
        }
    }

    public View getView(final int pos) {
        // Returns null until instantiateItem has created the slot, which is why every setter and
        // refresh checks for null.
        InfinitePageView pageView = pageViews[pos];
        if (pageView == null) {
            return null;
        }
        return pageView.getView();
    }

    private Calendar get7DayOnWeek() {
        Calendar day = Calendar.getInstance();
        String dateStr = null;
        // Starts from today, or from the yyyy-MM-dd string stored under CshopCalendar in the
        // default MMKV when one is present; a parse failure leaves today in place.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("CshopCalendar"))) {
            try {
                dateStr = MMKV.defaultMMKV().decodeString("CshopCalendar");
                SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dateSelect = inFormat.parse(dateStr);
                day.setTime(dateSelect);
            } catch (Exception e) {
            }
        }
        int week = day.get(Calendar.DAY_OF_WEEK);
        int dateOfMonth = day.get(Calendar.DATE);
        // Maps DAY_OF_WEEK to Monday=1 through Sunday=7, then adds 7 - delta days to reach the
        // Sunday that ends a Monday-first week. Example: a Wednesday the 10th has week 4 and delta
        // 3, so the date becomes 10 + 4 = 14, a Sunday; a Sunday has delta 7 and stays put.
        int delta = week == 1 ? 7 : week - 1;
        day.set(Calendar.DATE, (dateOfMonth + (8 - delta) - 1));
        return day;
    }

    private Context mContext;
    private InfinitePageView[] pageViews;
    private int pageIndex;

    public CalendarWeekViewPagerAdapter(Context context) {
        this.mContext = context;
        pageViews = new InfinitePageView[3];
        pageIndex = 0;
    }

    public void refresh() {
        for (int i = 0; i < pageViews.length; i++) {
            CalendarWeekViewPageView page = (CalendarWeekViewPageView) getView(i);
            if (page != null) {
                page.refresh();
            }
        }
    }

    /**
     * Shift pages when move to left
     */
    protected void shiftPagesLeft() {
        // A view can have only one parent, so each wrapper is emptied before another wrapper
        // adopts its view, and the view field keeps the detached page reachable. Slot 0 takes slot
        // 1's page, slot 1 takes slot 2's, and the old slot 0 page moves to slot 2 to be refilled
        // by setData2.
        pageViews[0].linearLayoutRemoveAllViews();
        View oldPage = pageViews[0].getView();
        pageViews[1].linearLayoutRemoveAllViews();
        pageViews[0].setView(pageViews[1].getView());
        pageViews[2].linearLayoutRemoveAllViews();
        pageViews[1].setView(pageViews[2].getView());
        pageViews[2].setView(oldPage);
    }

    /**
     * Shift pages when move to right
     */
    protected void shiftPagesRight() {
        // Mirror of shiftPagesLeft: pages move one slot to the right, and the old slot 2 page
        // lands in slot 0, where setData0 refills it.
        pageViews[2].linearLayoutRemoveAllViews();
        View oldPage = pageViews[2].getView();
        pageViews[1].linearLayoutRemoveAllViews();
        pageViews[2].setView(pageViews[1].getView());
        pageViews[0].linearLayoutRemoveAllViews();
        pageViews[1].setView(pageViews[0].getView());
        pageViews[0].setView(oldPage);
    }

    public static int getTodaysWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK counts Sunday as 1, so subtracting one and turning 0 into 7 gives Monday=1
        // through Sunday=7.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) {
            week = 7;
        }
        return week;
    }
}
