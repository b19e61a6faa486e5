package com.valnedor.calender.weekview;

import java.util.List;

/**
 * Holds MonthChangeListener: events are asked for one month at a time.
 */
public class MonthLoader {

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
