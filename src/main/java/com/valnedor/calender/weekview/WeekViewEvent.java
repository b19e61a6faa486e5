/*
 * Serializable event record for the week view. It holds a start and end Calendar, display fields
 * and an opaque data payload. Equality and hash depend on the id alone. splitWeekViewEvents breaks
 * an event that crosses midnight into one event per calendar day.
 */
package com.valnedor.calender.weekview;

import android.graphics.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Store events here and pass to WeekView
 */

public class WeekViewEvent implements Serializable {

    //判断是PC标示还是原数据显示
    public String orderSource;
    //第几倍
    public int orderMultiple;
    // 是否是节假日倍率单
    public boolean hasHolidayMultiple;
    // 是否全时匹配单
    public boolean isQuanshi;
    // 是不是三倍大红单
    public boolean isRedOrder;
    // 是不是节日单
    public boolean isFestivalOrder;
    /**
     * Constant values for the type field set through setType.
     */
    public static final int TYPE_SHOP_SHOP = 1;
    public static final int TYPE_SHOP_USER = 2;

    public Point clickPoint;

    public String cName;

    /**
     * Sole key for equals and hashCode; split pieces reuse it, so all pieces of one event compare
     * equal.
     */
    private long mId;
    private Calendar mStartTime;
    private Calendar mEndTime;
    private String mName;
    private String mLocation;
    private boolean mAllDay;
    private int mColor;
    private String mJobName;

    private int count;

    private int type;

    private Object data;

    public Object srcData;

    private int mBackResource;

    private int mBottomBackResource;

    //底部的文字
    private String bottomDes;

    private boolean neadCheek;

    private boolean neadBottom;

    public WeekViewEvent() {
    }

    /**
     * Copies the private state. The start and end Calendars get their own copies, so shifting the
     * clone's times leaves this event unchanged. data is shared by reference. The public fields
     * and bottomDes are left at their defaults.
     */
    @Override
    public WeekViewEvent clone() {
        WeekViewEvent weekViewEvent = new WeekViewEvent();
        weekViewEvent.neadCheek = neadCheek;
        weekViewEvent.mId = mId;
        weekViewEvent.mStartTime = mStartTime == null ? null : (Calendar) mStartTime.clone();
        weekViewEvent.mEndTime = mEndTime == null ? null : (Calendar) mEndTime.clone();
        weekViewEvent.mName = mName;
        weekViewEvent.mLocation = mLocation;
        weekViewEvent.mColor = mColor;
        weekViewEvent.mAllDay = mAllDay;
        weekViewEvent.count = count;
        weekViewEvent.type = type;
        weekViewEvent.neadCheek = neadCheek;
        weekViewEvent.data = data;
        weekViewEvent.neadBottom = neadBottom;
        weekViewEvent.mBackResource = mBackResource;
        weekViewEvent.mBottomBackResource = mBottomBackResource;
        weekViewEvent.mJobName = mJobName;
        return weekViewEvent;
    }

    public int getOrderMultiple() {
        return orderMultiple;
    }

    public void setOrderMultiple(int orderMultiple) {
        this.orderMultiple = orderMultiple;
    }

    /**
     * Months are one-based here and stored minus one for Calendar. Seconds and milliseconds keep
     * whatever Calendar.getInstance returned, since they are not set. Both flags start true.
     */
    public WeekViewEvent(long id, String name, int startYear, int startMonth, int startDay, int startHour, int startMinute, int endYear, int endMonth, int endDay, int endHour, int endMinute) {
        mId = id;
        mStartTime = Calendar.getInstance();
        mStartTime.set(Calendar.YEAR, startYear);
        mStartTime.set(Calendar.MONTH, startMonth - 1);
        mStartTime.set(Calendar.DAY_OF_MONTH, startDay);
        mStartTime.set(Calendar.HOUR_OF_DAY, startHour);
        mStartTime.set(Calendar.MINUTE, startMinute);
        mEndTime = Calendar.getInstance();
        mEndTime.set(Calendar.YEAR, endYear);
        mEndTime.set(Calendar.MONTH, endMonth - 1);
        mEndTime.set(Calendar.DAY_OF_MONTH, endDay);
        mEndTime.set(Calendar.HOUR_OF_DAY, endHour);
        mEndTime.set(Calendar.MINUTE, endMinute);
        mName = name;
        neadCheek = true;
        neadBottom = true;
    }

    /**
     * Stores the given Calendars by reference, so later changes to them show in this event.
     */
    public WeekViewEvent(long id, String name, String location, Calendar startTime, Calendar endTime, boolean allDay) {
        this.mId = id;
        this.mName = name;
        this.mLocation = location;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mAllDay = allDay;
        neadCheek = true;
        neadBottom = true;
    }

    public WeekViewEvent(long id, String name, String location, Calendar startTime, Calendar endTime) {
        this(id, name, location, startTime, endTime, false);
    }

    public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
        this(id, name, null, startTime, endTime);
    }

    public void setJobName(String mJobName) {
        this.mJobName = mJobName;
    }

    public String getJobName() {
        return mJobName;
    }

    public void setBackResource(int backResource) {
        mBackResource = backResource;
    }

    public void setBottomBackResource(int bottomBackResource) {
        mBottomBackResource = bottomBackResource;
    }

    public int getBackResource() {
        return mBackResource;
    }

    public int getBottomBackResource() {
        return mBottomBackResource;
    }

    public void setBottomDes(String des){
        bottomDes = des;
    }

    public String getBottomDes(){
        return bottomDes;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }


    public void setNeadCheek(boolean neadCheek) {
        this.neadCheek = neadCheek;
    }


    public boolean isNeadCheek() {
        return neadCheek;
    }

    public boolean isNeadBottom() {
        return neadBottom;
    }

    public void setNeadBottom(boolean neadBottom) {
        this.neadBottom = neadBottom;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Calendar startTime) {
        this.mStartTime = startTime;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Calendar endTime) {
        this.mEndTime = endTime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public boolean isAllDay() {
        return mAllDay;
    }

    public void setAllDay(boolean allDay) {
        this.mAllDay = allDay;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class must match exactly, so a subclass instance never equals a plain WeekViewEvent
        // with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WeekViewEvent event = (WeekViewEvent) o;

        return mId == event.mId;

    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of the id together, matching equals, which also uses only
        // the id.
        return (int) (mId ^ (mId >>> 32));
    }

    public List<WeekViewEvent> splitWeekViewEvents() {
        List<WeekViewEvent> events = new ArrayList<>();

        Calendar endTime = (Calendar) getEndTime().clone();
        // Taking one millisecond off lets an event ending exactly at midnight count as ending on
        // the previous day. For example, 22:00 to 00:00 the next day stays one event, and this
        // method returns the event itself.
        endTime.add(Calendar.MILLISECOND, -1);
        if (!WeekViewUtil.isSameDay(getStartTime(), endTime)) {
            Calendar endTime1 = (Calendar) getStartTime().clone();
            // The first piece runs from the original start to 23:59 of the same day and shares the
            // original start Calendar.
            endTime1.set(Calendar.HOUR_OF_DAY, 23);
            endTime1.set(Calendar.MINUTE, 59);

            WeekViewEvent event1 = new WeekViewEvent(getId(), getName(), getLocation(), getStartTime(), endTime1, isAllDay());
            event1.setColor(getColor());
            events.add(event1);

            // Add other days.
            Calendar otherDay = (Calendar) getStartTime().clone();
            otherDay.add(Calendar.DATE, 1);
            // Middle days are filled with whole-day pieces until the loop reaches the day of the
            // adjusted end. For example, Mon 22:00 to Wed 02:00 gives Mon 22:00–23:59, Tue
            // 00:00–23:59 and Wed 00:00–02:00.
            while (!WeekViewUtil.isSameDay(otherDay, endTime)) {
                Calendar overDayStart = (Calendar) otherDay.clone();
                overDayStart.set(Calendar.HOUR_OF_DAY, 0);
                overDayStart.set(Calendar.MINUTE, 0);
                Calendar overDayEnd = (Calendar) overDayStart.clone();
                overDayEnd.set(Calendar.HOUR_OF_DAY, 23);
                overDayEnd.set(Calendar.MINUTE, 59);
                // Middle pieces carry no location. Like the other pieces, they keep only the id,
                // name, all-day flag and colour.
                WeekViewEvent event = new WeekViewEvent(getId(), getName(), null, overDayStart, overDayEnd, isAllDay());
                event.setColor(getColor());
                events.add(event);

                // Add next day.
                otherDay.add(Calendar.DATE, 1);
            }

            // Add last day.
            Calendar startTime = (Calendar) endTime.clone();
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            // The adjusted end has second 59 and millisecond 999, so these fields are copied back
            // from the real end. For an end of 02:00:00.000, the last piece then starts at
            // 00:00:00.000.
            startTime.set(Calendar.SECOND, getEndTime().get(Calendar.SECOND));
            startTime.set(Calendar.MILLISECOND, getEndTime().get(Calendar.MILLISECOND));
            WeekViewEvent event2 = new WeekViewEvent(getId(), getName(), getLocation(), startTime, getEndTime(), isAllDay());
            event2.setColor(getColor());
            events.add(event2);
        } else {
            events.add(this);
        }

        return events;
    }
}
