package com.valnedor.calender.weekview;

import java.util.Calendar;

/**
 * Change date format using an Interface
 */

public interface DateTimeInterpreter {
    String interpretDate(Calendar date);

    /**
     * Takes the hour as a bare int rather than a Calendar.
     */
    String interpretTime(int hour);

    String interpretDay(Calendar date);

    String interpretMonth(Calendar date);
}
