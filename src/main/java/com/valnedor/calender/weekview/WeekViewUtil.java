package com.valnedor.calender.weekview;

import java.util.Calendar;

public class WeekViewUtil {

    /**
     * True when both calendars fall on the same year and day of year, whatever their times.
     */
    public static boolean isSameDay(Calendar dayOne, Calendar dayTwo) {
        return dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)
                && dayOne.get(Calendar.DAY_OF_YEAR) == dayTwo.get(Calendar.DAY_OF_YEAR);
    }
}
