/*
 * onChange gets a minute difference and an int type; onUp gets only the type.
 */
package com.valnedor.calender.calendar;

public interface OnCalendarAddChangeListener {
    void onChange(final long diffMinutes, final int type);

    void onUp(final int type);
}
