/*
 * Single-method callback that receives a list of WeekViewEvent objects;
 * CalendarListener.onWeekChange hands one to its implementer.
 */
package com.valnedor.calender.calendar;

import com.valnedor.calender.weekview.WeekViewEvent;

import java.util.List;

public interface CalendarDataBackListener {
  void onDataBack(List<WeekViewEvent> events);
}
