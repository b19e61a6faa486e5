/*
 * Wraps one CalendarWeekViewViewPager so a week calendar can be declared in layout XML. The
 * constructor reads the canDrag, monthDrag and scheduleoffset attributes, then builds the pager
 * with them and fills the frame with it. The view registers itself as the pager's CalendarListener
 * and forwards week changes and event clicks to the outside listener given to setCalendarListener,
 * while the page-select callback and refresh go straight to the pager.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valnedor.calender.R;
import com.valnedor.calender.calendar.v2.MyWorkAndDragContainer;
import com.valnedor.calender.weekview.WeekViewEvent;

import java.util.Calendar;
import java.util.List;

/**
 * 表示 一周日历
 */
public class CalendarWeekView extends FrameLayout implements CalendarListener {

    private CalendarWeekViewViewPager calendarWeekViewViewPager;
    private CalendarListener calendarListener;
    public int scheduleoffset;//传入的偏移量
    public boolean mCanDrag;
    public boolean monthDrag;

    // 构造函数
    public CalendarWeekView(Context context) {
        this(context, null);
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarControl); // 获取属性
        //读取属性，拖拽（默认不支持），月份显示（默认隐藏）
        mCanDrag = TypedArray.getBoolean(R.styleable.CalendarControl_canDrag, false);
        monthDrag = TypedArray.getBoolean(R.styleable.CalendarControl_monthDrag, false);
        // These attributes are read before init because init passes them into the pager's
        // constructor; this class does not pass later changes to the public fields on to the
        // pager.
        scheduleoffset = TypedArray.getInteger(R.styleable.CalendarControl_scheduleoffset, 0);
        // A TypedArray must be recycled once read; the three values are already copied into
        // fields.
        TypedArray.recycle();
        init(context);
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }


    private void init(Context context) {
        calendarWeekViewViewPager = new CalendarWeekViewViewPager(context, mCanDrag, monthDrag, scheduleoffset);
        // Routes the pager's week and click callbacks through onWeekChange and onEventClick below.
        calendarWeekViewViewPager.setCalendarListener(this);
        addView(calendarWeekViewViewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

    }

    public void setPageSelectDataCallback(MyWorkAndDragContainer.PageSelectDataCallback pageSelectDataCallback) {
        calendarWeekViewViewPager.setPageSelectDataCallback(pageSelectDataCallback);
    }

    @Override
    public void onWeekChange(Calendar start, Calendar end, boolean isNeedNewData, final CalendarDataBackListener calendarDataBackListener) {
        //重新包装
        if (calendarListener != null) {
            // With no outside listener the request is dropped and calendarDataBackListener is
            // never called, so the page gets no events; otherwise the results come back unchanged
            // through this wrapper.
            calendarListener.onWeekChange(start, end, isNeedNewData, new CalendarDataBackListener() {
                @Override
                public void onDataBack(List<WeekViewEvent> weekViewEventList) {
                    calendarDataBackListener.onDataBack(weekViewEventList);
                }
            });
        }
    }

    @Override
    public void onEventClick(WeekViewEvent weekViewEvent) {
        if (calendarListener != null) {
            calendarListener.onEventClick(weekViewEvent);
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        calendarWeekViewViewPager.refresh();
    }

}
