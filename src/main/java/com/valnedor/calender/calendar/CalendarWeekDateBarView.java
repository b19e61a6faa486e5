/*
 * Shows a header row for one week: a month label and seven day cells. setCalendar treats the given
 * date as the seventh column and steps back one day per column to the first. It writes each cell
 * as month/day and passes that date, with the column's head group, to isToday, which colours the
 * group as today or as an ordinary day. The first column's date is returned to the caller, and
 * setmOnthDrag only shows or hides the month label.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnedor.calender.R;

import java.util.Calendar;

/**
 * 表示 月，一周的日显示TOP view
 *
 */

public class CalendarWeekDateBarView extends LinearLayout {


    private TextView tvMoth;
    private TextView tvWeek1Day;
    private TextView tvWeek2Day;
    private TextView tvWeek3Day;
    private TextView tvWeek4Day;
    private TextView tvWeek5Day;
    private TextView tvWeek6Day;
    private TextView tvWeek7Day;
    /**
     * Read once when the view is built; every later setCalendar call compares its dates against
     * this same instant.
     */
    private Calendar today;
    private ViewGroup flHead1;
    private ViewGroup flHead2;
    private ViewGroup flHead3;
    private ViewGroup flHead4;
    private ViewGroup flHead5;
    private ViewGroup flHead6;
    private ViewGroup flHead7;

    public CalendarWeekDateBarView(Context context) {
        this(context, null);
    }

    public CalendarWeekDateBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeekDateBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        today = Calendar.getInstance();
        // Attaching the inflated layout to this view lets the findViewById calls below find its
        // children; each id looked up must exist in that layout or the field stays null.
        LayoutInflater.from(context).inflate(R.layout.calendar_week_date_bar, this, true);
        tvMoth = (TextView) findViewById(R.id.tvMoth);

        tvWeek1Day = (TextView) findViewById(R.id.tvWeek1Day);
        tvWeek2Day = (TextView) findViewById(R.id.tvWeek2Day);
        tvWeek3Day = (TextView) findViewById(R.id.tvWeek3Day);
        tvWeek4Day = (TextView) findViewById(R.id.tvWeek4Day);
        tvWeek5Day = (TextView) findViewById(R.id.tvWeek5Day);
        tvWeek6Day = (TextView) findViewById(R.id.tvWeek6Day);
        tvWeek7Day = (TextView) findViewById(R.id.tvWeek7Day);

        flHead1 = (ViewGroup) findViewById(R.id.flHead1);
        flHead2 = (ViewGroup) findViewById(R.id.flHead2);
        flHead3 = (ViewGroup) findViewById(R.id.flHead3);
        flHead4 = (ViewGroup) findViewById(R.id.flHead4);
        flHead5 = (ViewGroup) findViewById(R.id.flHead5);
        flHead6 = (ViewGroup) findViewById(R.id.flHead6);
        flHead7 = (ViewGroup) findViewById(R.id.flHead7);
    }

    /**
     * 是否显示月份
     *
     * @param monthDrag
     */
    public void setmOnthDrag(boolean monthDrag) {
        if (monthDrag) {
            tvMoth.setVisibility(View.VISIBLE);
        } else {
            tvMoth.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 该周 显示时间
     *
     * @param cd
     * @return 周一日期calendar
     */
    public Calendar setCalendar(Calendar cd) {
        // Works on a clone so the caller's calendar is not moved back six days; the clone is what
        // gets returned.
        Calendar calendar = (Calendar) cd.clone();
        int month = calendar.get(Calendar.MONTH);
        // The month label uses the seventh column's date, so a week that crosses a month boundary
        // shows the later month.
        tvMoth.setText(String.format("%s月", String.valueOf((month + 1))));

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        tvWeek7Day.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1 + "/" + day));
        isToday(calendar, flHead7);

        // The day is read back after each set because the lenient Calendar rolls day 0 into the
        // previous month. From March 2 in a non-leap year, the columns run 3/2, 3/1, then day 0
        // becomes February 28 and the next steps give 2/27, 2/26 and so on.
        day--;
        calendar.set(Calendar.DAY_OF_MONTH, day);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvWeek6Day.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1 + "/" + day));
        isToday(calendar, flHead6);

        day--;
        calendar.set(Calendar.DAY_OF_MONTH, day);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvWeek5Day.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1 + "/" + day));
        isToday(calendar, flHead5);

        day--;
        calendar.set(Calendar.DAY_OF_MONTH, day);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvWeek4Day.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1 + "/" + day));
        isToday(calendar, flHead4);

        day--;
        calendar.set(Calendar.DAY_OF_MONTH, day);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvWeek3Day.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1 + "/" + day));
        isToday(calendar, flHead3);

        day--;
        calendar.set(Calendar.DAY_OF_MONTH, day);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvWeek2Day.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1 + "/" + day));
        isToday(calendar, flHead2);

        day--;
        calendar.set(Calendar.DAY_OF_MONTH, day);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tvWeek1Day.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1 + "/" + day));
        isToday(calendar, flHead1);
        // Holds the date six days before cd, with cd's time of day unchanged.
        return calendar;
    }

    /**
     * 判断是否是今日
     */
    private void isToday(Calendar calendar, ViewGroup textView) {
        // Calendar.DATE is the same field as DAY_OF_MONTH, so this matches on year, month and day
        // alone and ignores the time of day.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DATE)) {
            textView.setBackgroundColor(Color.parseColor("#00A7DC"));
            for (int i = 0; i < textView.getChildCount(); i++) {
                // Every child of the head group must be a TextView, or this cast throws
                // ClassCastException.
                TextView tv = (TextView) textView.getChildAt(i);
                tv.setTextColor(Color.parseColor("#ffffff"));
            }

        } else {
            textView.setBackgroundColor(Color.parseColor("#ffffff"));
            for (int i = 0; i < textView.getChildCount(); i++) {
                TextView tv = (TextView) textView.getChildAt(i);
                tv.setTextColor(getResources().getColor(R.color.calendar_week));
            }
        }
    }
}
