/*
 * Callback contract: onWeekChange passes a date range, a direction flag and a
 * CalendarDataBackListener for returning events, and onEventClick reports a tapped event.
 */
package com.valnedor.calender.calendar;

import com.valnedor.calender.weekview.WeekViewEvent;

import java.util.Calendar;

public interface CalendarListener {
    /*加载监听 通知用户加载数据*/
    void onWeekChange(Calendar startDate, Calendar endDate, boolean isNext, CalendarDataBackListener backListener);

    /*点击订单*/
    void onEventClick(WeekViewEvent weekViewEvent);
}
