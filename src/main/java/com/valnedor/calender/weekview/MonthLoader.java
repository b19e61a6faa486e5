package com.valnedor.calender.weekview;

import java.util.Calendar;
import java.util.List;

/**
 * WeekViewLoader whose periods are months: events are asked for one month at a time through
 * MonthChangeListener.
 */
public class MonthLoader implements WeekViewLoader {

    private MonthChangeListener mOnMonthChangeListener;

    public MonthLoader(MonthChangeListener listener) {
        this.mOnMonthChangeListener = listener;
    }

    /**
     * Months counted from year 0, with the day as a fraction of the month, e.g. 2024-03-16 gives
     * 2024 * 12 + 2 + 15 / 30.0.
     */
    @Override
    public double toWeekViewPeriodIndex(Calendar instance) {
        return instance.get(Calendar.YEAR) * 12
                + instance.get(Calendar.MONTH)
                + (instance.get(Calendar.DAY_OF_MONTH) - 1) / 30.0;
    }

    /**
     * The month 1 to 12 handed to the listener is derived from the index.
     */
    @Override
    public List<WeekViewEvent> onLoad(int periodIndex) {
        return mOnMonthChangeListener.onMonthChange(periodIndex / 12, periodIndex % 12 + 1);
    }

    /**
     * 按月加载日程
     */
    public interface MonthChangeListener {
        /**
         * Events of one month; newMonth is 1 based, January = 1 and December = 12.
         */
        List<WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }
}
