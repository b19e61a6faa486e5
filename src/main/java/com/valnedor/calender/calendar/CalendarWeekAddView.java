/*
 * Container that creates a CalendarWeekAddSpanView where the user taps. onTouchEvent records raw X
 * on down and, on up, treats horizontal travel under 10 px as a tap and calls addSpan with
 * view-relative coordinates. addSpan maps the tap to a day column and hour row and places a
 * one-hour span there, resizable between one and 24 hours. setDayWidth and setHourHeight must be
 * called first, since addSpan divides by both.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CalendarWeekAddView extends RelativeLayout {

  private float dayWidth;
  private int hourHeight;
  public SpanData.SpanDataStruct.DataCallback mDataCallback;
  private OnCalendarAddChangeListener onCalendarAddChangeListener;

  public void setOnCalendarAddChangeListener(final OnCalendarAddChangeListener onCalendarAddChangeListener) {
    this.onCalendarAddChangeListener = onCalendarAddChangeListener;
  }

  public CalendarWeekAddView(Context context) {
    super(context);
  }

  public CalendarWeekAddView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CalendarWeekAddView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setDayWidth(float dayWidth) {
    this.dayWidth = dayWidth;
  }

  public void setHourHeight(int hourHeight) {
    this.hourHeight = hourHeight;
  }

  public void setDataCallback(
      SpanData.SpanDataStruct.DataCallback dataCallback) {
    this.mDataCallback = dataCallback;
  }

  public void addSpan(float clicX, float clicY) {
    // E.g. dayWidth 120, hourHeight 100 and a tap at (250, 430) give day 2 and hour 4: margins
    // left 240, top 400, bottom 100 * 19 = 1900, and minutes 240 to 300.
    int day = (int) (clicX / dayWidth);
    int hour = (int) (clicY / hourHeight);
    CalendarWeekAddSpanView addSpanView =
        new CalendarWeekAddSpanView(getContext(), mDataCallback);
    addSpanView.setMinTimeSpanPixel(hourHeight);
    addSpanView.setMaxTimeSpanPixel(hourHeight * 24);
    // Center minimum is half an hour, and the total height is the full 24-hour column.
    addSpanView.setmMinTimeCenterSpanPixel(hourHeight / 2);
    addSpanView.setTotalHeight(hourHeight * 24);
    LayoutParams params =
        new LayoutParams((int) dayWidth, hourHeight);
    params.setMargins((int) dayWidth * day, hourHeight * hour, 0, hourHeight * (24 - hour - 1));

    addSpanView.spanDataStruct.topY = hour * 60;
    addSpanView.spanDataStruct.bottomY = (hour + 1) * 60;
    addSpanView.spanDataStruct.topPx = hourHeight * hour;
    addSpanView.spanDataStruct.bottomPx = hourHeight * (hour + 1);

    addSpanView.setLayoutParams(params);
    addView(addSpanView);
  }

  private float mTouchDownX;

  @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mTouchDownX = event.getRawX();
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_UP:
        float rawX1 = Math.abs(event.getRawX() - mTouchDownX);
        // Only horizontal travel is checked, so a vertical slide still adds a span.
        if (rawX1 < 10) {
          addSpan(event.getX(), event.getY());
        }

        break;
    }
    return true;
  }
}
