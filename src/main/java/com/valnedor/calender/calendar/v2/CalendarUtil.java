package com.valnedor.calender.calendar.v2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历显示范围: 上周一到下周日, 共三周, 日期格式 yyyy-MM-dd
 * Weeks start on Monday, so a Sunday counts as the last day of its week.
 */
public class CalendarUtil {

    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * 上周一的日期, e.g. for Wednesday 2024-05-15 it is 2024-05-06
     */
    public String getPreviousWeekMonday() {
        Calendar calendar = thisWeekMonday();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return format(calendar);
    }

    /**
     * 下周日的日期, e.g. for Wednesday 2024-05-15 it is 2024-05-26
     */
    public String getNextSunday() {
        Calendar calendar = thisWeekMonday();
        calendar.add(Calendar.DAY_OF_MONTH, 13);
        return format(calendar);
    }

    private Calendar thisWeekMonday() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs Sunday = 1 .. Saturday = 7; this gives days since Monday, Sunday = 6.
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar;
    }

    private String format(Calendar calendar) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(calendar.getTime());
    }
}
