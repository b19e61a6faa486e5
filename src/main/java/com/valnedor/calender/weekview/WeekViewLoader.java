/*
 * Maps a Calendar to a period index as a double, and loads one period's events by integer index.
 */
package com.valnedor.calender.weekview;

import java.util.Calendar;
import java.util.List;

public interface WeekViewLoader {

    double toWeekViewPeriodIndex(Calendar instance);

    List<WeekViewEvent> onLoad(int periodIndex);
}
