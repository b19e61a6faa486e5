/*
 * A ViewPager that shows weeks through an anonymous CalendarWeekViewPagerAdapter and keeps the
 * user on the middle of its three slots. When a swipe settles on slot 0 or slot 2, the scroll
 * listener rotates the adapter's pages, moves its week index, jumps back to slot 1 without
 * animation and refreshes the neighbour that is now out of date. Each week page reports to this
 * pager as its CalendarListener, and the pager forwards those calls to the listener given to
 * setCalendarListener. No adapter exists until setPageSelectDataCallback runs.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.valnedor.calender.calendar.v2.MyWorkAndDragContainer;
import com.valnedor.calender.weekview.WeekViewEvent;

import java.util.Calendar;
import java.util.List;

public class CalendarWeekViewViewPager extends ViewPager implements CalendarListener {
    private boolean mCanDrag;
    private boolean mOnthDrag;
    private int mscheduleoffset;
    private int curSelectPage;
    private MyWorkAndDragContainer.PageSelectDataCallback mPageSelectDataCallback;

    public void setPageSelectDataCallback(MyWorkAndDragContainer.PageSelectDataCallback mPageSelectDataCallback) {
        this.mPageSelectDataCallback = mPageSelectDataCallback;

        // The adapter is created only after the callback is stored, because every page built by
        // generateCalendarWeekPageView receives mPageSelectDataCallback; slot 1 holds the starting
        // week.
        setAdapter(adapter(null));
        setCurrentItem(1, false);
    }

    public CalendarWeekViewViewPager(Context context, boolean canDrag) {
        super(context);
        mCanDrag = canDrag;
        init(context);
    }

    public CalendarWeekViewViewPager(Context context, boolean canDrag, boolean ondrag, int scheduleoffset) {
        super(context);
        mCanDrag = canDrag;
        mOnthDrag = ondrag;
        mscheduleoffset = scheduleoffset;
        init(context);
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    private CalendarListener calendarListener;

    private void init(Context context) {
        listener();
    }

    /**
     * 刷新显示
     */
    public void refresh() {
        CalendarWeekViewPagerAdapter adapter = (CalendarWeekViewPagerAdapter) getAdapter();
        if (adapter != null)
            adapter.refresh();
    }

    private CalendarWeekViewPagerAdapter adapter(Context context) {
        return new CalendarWeekViewPagerAdapter(getContext()) {
            @Override
            public View generateCalendarWeekPageView(final ViewGroup parent, final int position) {
                // Each page gets the drag flags and schedule offset from the constructor, and this
                // pager as its listener.
                CalendarWeekViewPageView calendarWeekPageView = new CalendarWeekViewPageView(parent.getContext(), mCanDrag, mOnthDrag, mscheduleoffset, mPageSelectDataCallback);
                calendarWeekPageView.setCalendarListener(CalendarWeekViewViewPager.this);
                return calendarWeekPageView;
            }
        };
    }

    private void listener() {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Remembers the landing slot so the idle handler below can choose the shift
                // direction.
                curSelectPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE)
                    return;
                // Landing on slot 0 means one week back (1), slot 2 means one week forward (0),
                // and any other slot means no change (-999).
                int direction = curSelectPage == 0 ? 1 : (curSelectPage == 2 ? 0 : -999);
                CalendarWeekViewPagerAdapter adapter = (CalendarWeekViewPagerAdapter) getAdapter();
                if (adapter == null) {
                    return;
                }
                switch (direction) {
                    case 1:
                        adapter.shiftPagesRight();
                        adapter.left();
                        break;
                    case 0:
                        adapter.shiftPagesLeft();
                        adapter.right();
                        break;
                    default:
                        break;
                }
                // Jumps back to the middle without animation, so the refill below targets an
                // off-screen slot. Example: landing on slot 2 with pageIndex 0 shifts pages left,
                // sets pageIndex to 1, shows the former slot 2 week in the middle, and loads week
                // 2 into slot 2.
                setCurrentItem(1, false);
                switch (direction) {
                    case 1:
                        adapter.setData0(true);
                        break;
                    case 0:
                        adapter.setData2(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    @Override
    public void onWeekChange(Calendar firstDay, Calendar wintersolstice, boolean isNeedNewData, final CalendarDataBackListener calendarDataBackListener) {
        if (this.calendarListener != null) {
            // Without an outer listener, the page's data callback is never invoked.
            this.calendarListener.onWeekChange(firstDay, wintersolstice, isNeedNewData, new CalendarDataBackListener() {
                @Override
                public void onDataBack(List<WeekViewEvent> events) {
                    calendarDataBackListener.onDataBack(events);
                }
            });
        }
    }

    @Override
    public void onEventClick(WeekViewEvent event) {
        if (this.calendarListener != null) {
            this.calendarListener.onEventClick(event);
        }
    }
}
