/*
 * Turns a short tap into a new two-hour span view, placed on the tapped day column and hour row,
 * when dragging is enabled. addSpan converts the touch point into day and hour indices from
 * dayWidth and hourHeight. It rejects today and earlier dates, days listed in
 * SpanData.SpanDataStruct.cantDragDate, and spans that clash with existing spans on the same date.
 * Accepted spans go into thiPageSpans, which is sent to the PageSelectDataCallback after each add
 * or remove. setCalendar, setDayWidth, setHourHeight and setDataCallback must be called before a
 * tap reaches addSpan.
 */
package com.valnedor.calender.calendar.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnedor.calender.calendar.CalendarWeekAddSpanView;
import com.valnedor.calender.calendar.SpanData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyWorkAndDragContainer extends FrameLayout {

    /**
     * Pixel width of one day column; the tap x divided by it gives the zero-based day index.
     */
    private float dayWidth;

    /**
     * Pixel height of one hour row; a full day is 24 rows, so spans are sized and bounded in
     * multiples of it.
     */
    private int hourHeight;

    /**
     * Scratch list that addSpan clears and refills with the spans of children on the tapped date
     * before the overlap checks.
     */
    List<SpanData.SpanDataStruct> temps = new ArrayList<>();

    /**
     * When false, touches go to the FrameLayout default handling and no span is ever added.
     */
    private boolean mCanDrag;

    /**
     * Raw screen X at ACTION_DOWN, compared at ACTION_UP to tell a tap from a horizontal swipe.
     */
    private float mTouchDownX;

    /**
     * Date shown in day column 0; addSpan clones it and adds the day index, so this instance is
     * never shifted.
     */
    private Calendar mCalendar;

    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }

    public SpanData.SpanDataStruct.DataCallback mDataCallback;

    public void setDataCallback(SpanData.SpanDataStruct.DataCallback dataCallback){
        this.mDataCallback = dataCallback;
    }
    public MyWorkAndDragContainer(Context context) {
        this(context, null);
    }

    public MyWorkAndDragContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWorkAndDragContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDayWidth(float dayWidth) {
        this.dayWidth = dayWidth;
    }

    public void setHourHeight(int hourHeight) {
        this.hourHeight = hourHeight;
    }

    public void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }

    private PageSelectDataCallback mPageSelectDataCallback;

    public void setPageSelectDataCallback(PageSelectDataCallback pageSelectDataCallback) {
        mPageSelectDataCallback = pageSelectDataCallback;
    }

    /**
     * Clears both span lists and hides the icon, so mDataCallback must already be set or this call
     * throws.
     */
    public void refresh() {
        temps.clear();
        thiPageSpans.clear();
        mDataCallback.hideIcon();
    }

    public interface PageSelectDataCallback {

        void confirm();

        void dataCallBack(List<SpanData.SpanDataStruct> spanDataStructs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used so the tap test compares both ends of the gesture on
                // the same screen axis.
                mTouchDownX = event.getRawX();
                // Consuming ACTION_DOWN is needed for the matching ACTION_UP to be delivered here.
                return true;
            case MotionEvent.ACTION_UP:

                // Horizontal travel under 10 px counts as a tap; a larger move adds nothing but is
                // still consumed.
                if (Math.abs(event.getRawX() - mTouchDownX) < 10) {
                    // 添加一个CalendarWeekAddSpanView
                    addSpan(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // Only span views take part in page tracking; other views are removed without callbacks.
        if (view instanceof CalendarWeekAddSpanView) {
            CalendarWeekAddSpanView temp = (CalendarWeekAddSpanView) view;
            thiPageSpans.remove(temp.spanDataStruct);

            if (mPageSelectDataCallback != null) {
                mPageSelectDataCallback.dataCallBack(thiPageSpans);
            }

            if (thiPageSpans.isEmpty()) {
                mDataCallback.showIcon(false);
            }
        }
    }

    /**
     * Spans added on this page through addSpan, in the order they were added; removeView takes
     * entries out again.
     */
    List<SpanData.SpanDataStruct> thiPageSpans = new ArrayList<>();

    public void addSpan(float x, float y) {
        // 算好天 和 时间
        final int dayInx = (int) (x / dayWidth);
        // The hour is capped at 22 so a two-hour block ends by hour 24, e.g. hourHeight 100 and y
        // 2350 give 23, capped to 22.
        final int hourInx = Math.min((int) (y / (float) hourHeight), 22);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        CalendarWeekAddSpanView spanView = new CalendarWeekAddSpanView(getContext(), mDataCallback);
        spanView.setMinTimeSpanPixel(2 * hourHeight);
        spanView.setMaxTimeSpanPixel(24 * hourHeight);
        // 设置半小时的 高度像素,用于提示文本居中
        spanView.setmMinTimeCenterSpanPixel(hourHeight / 2);
        // 设置view的总高度
        spanView.setTotalHeight(24 * hourHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) dayWidth, 2 * hourHeight);
        // Top margin places the block at its hour row; the bottom margin is the rows left below
        // it, e.g. hourInx 22 gives 100 * (24 - 22 - 2) = 0.
        layoutParams.setMargins((int) dayWidth * dayInx, hourHeight * hourInx, 0, hourHeight * (24 - hourInx - 2));
        // topY and bottomY are in minutes from midnight: hourInx 22 gives 1320 to 1440.
        spanView.spanDataStruct.topY = hourInx * 60;
        // 新建的时间段默认占两个小时
        spanView.spanDataStruct.bottomY = (hourInx + 2) * 60;
        // 获取点击的日期
        Calendar calendar = (Calendar) mCalendar.clone();
        calendar.add(Calendar.DAY_OF_MONTH, dayInx);
        // 只允许选择今天之后的日期
        Date nowDate = null;
        try {
            // Formatting and re-parsing drops the time of day, so the check compares whole dates;
            // the today column is refused too because equal dates are rejected.
            nowDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            Date thiView = simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));
            if (thiView.before(nowDate) || thiView.equals(nowDate)) {
                Toast.makeText(getContext(), "只能预约今天之后的日期", Toast.LENGTH_SHORT).show();
                return;
            }

            // 不能拖拽的日期
            if (SpanData.SpanDataStruct.cantDragDate.contains((dayInx + 1))) {
                Toast.makeText(getContext(), "您当天已开启了全时匹配，无法拉取时间", Toast.LENGTH_LONG).show();
                return;
            }
            if (thiPageSpans.isEmpty()) {
                // The icon is shown when the page had no spans before this tap.
                mDataCallback.showIcon(true);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final String belongDate = simpleDateFormat.format(calendar.getTime());
        Log.d("belongDate", belongDate);
        spanView.spanDataStruct.belongDate = belongDate;

        spanView.spanDataStruct.topPx = hourHeight * hourInx;
        spanView.spanDataStruct.bottomPx = hourHeight * (24 - hourInx - 2);

        spanView.setLayoutParams(layoutParams);
        spanView.setDefaultTime();
        temps.clear();
        Log.d("belongDate", "childCount:" + getChildCount());
        // Each child is cast to SpanData, so every child of this container must be one; only those
        // on the same belongDate are collected.
        for (int i = 0; i < getChildCount(); i++) {
            SpanData child = (SpanData) getChildAt(i);
            if (child.spanDataStruct.belongDate.equals(belongDate)) {
                temps.add(child.spanDataStruct);
            }
        }
        Log.d("belongDate", "tempSize:" + temps.size());
        // 是否可以移动到这个位置
        if (!spanView.spanDataStruct.canMove(temps, true, null)) {
            Toast.makeText(getContext(), "时间冲突 请选择晚些的时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!spanView.spanDataStruct.canMove(temps, false, null)) {
            Toast.makeText(getContext(), "时间冲突 请选择早些的时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // The span is recorded before addView so the callback below sees the updated list.
        thiPageSpans.add(spanView.spanDataStruct);

        addView(spanView);

        if (mPageSelectDataCallback != null) {
            mPageSelectDataCallback.dataCallBack(thiPageSpans);
        }

    }
}
