/*
 * Draws hour labels down a vertical time axis, spaced to match a calendar column of
 * mCalendarHeight pixels that covers mMinute minutes. Sizes and colour come from XML attributes,
 * with the field values as defaults. setMarkDatas stores the total minutes, start hour and start
 * minute and triggers a redraw. onDraw then puts the first label at the first whole hour and one
 * label per mMarkPrecision minutes after it.
 */
package com.valnedor.calender.weekview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.valnedor.calender.R;

import java.util.List;

public class CalendarMarkView extends View {


    private List<String> markDatas;

    //日历高度
    private int mCalendarHeight=200;
    /**
     * Pixel gap above the first minute; every label is pushed down by it.
     */
    private int mCalendarHeadHeight=10;

    private int mMarkWidth = 10;
    private int mMarkHeight = 6;


    /**
     * Minutes between two labels; at 60 there is one label per hour.
     */
    private int mMarkPrecision = 60;

    private int mTxtWidth = 10;
    private int mTxtSize = 20;
    private int mColor = Color.RED;
    //画刻度用的
    private RectF rectF;
    private Paint mPaint;
    private Paint mTxtPaint;

    public CalendarMarkView(Context context) {
        this(context, null);

    }

    public CalendarMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CalendarMarkView, 0, 0);
        try {
            mCalendarHeight = a.getDimensionPixelSize(R.styleable.CalendarMarkView_calendarHeight, mCalendarHeight);
            mCalendarHeadHeight = a.getDimensionPixelSize(R.styleable.CalendarMarkView_calendarHeadHeight, mCalendarHeadHeight);
            mMarkWidth = a.getDimensionPixelSize(R.styleable.CalendarMarkView_calendarMarkWidth, mMarkWidth);
            mTxtWidth = a.getDimensionPixelSize(R.styleable.CalendarMarkView_calendarTxtWidth, mTxtWidth);
            mTxtSize = a.getDimensionPixelSize(R.styleable.CalendarMarkView_calendarTxtSize, mTxtSize);
            mColor = a.getColor(R.styleable.CalendarMarkView_calendarColor, mColor);
        } catch (Exception e) {
        } finally {
            // Recycling in finally returns the TypedArray even when a read fails, in which case
            // the defaults stay in place.
            a.recycle();
        }
        rectF = new RectF();
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mTxtPaint = new Paint();
        mTxtPaint.setTextSize(mTxtSize);
        mTxtPaint.setColor(mColor);
        mTxtPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public int getmCalendarHeight() {
        return mCalendarHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float markOffset = 0;//刻度的偏移量
        int txtOffset = 5;//文字的偏移量
        // Minutes before the first whole hour are taken off before dividing, e.g. mMinute 600 and
        // start minute 30 give (600 - 30) / 60 = 9, so the loop draws 10 labels.
        int addScales = (int) ((mMinute - (60 - mStartMinit) % 60) / mMarkPrecision);//算出要画的刻度数量
        // e.g. a height of 1200 px over 600 minutes gives 2 px per minute, a label gap of 120 px
        // and a first-label offset of 60 px for a start minute of 30.
        float mCalendarMarkHeight = mCalendarHeight * 1.0f / mMinute;//每分钟对应的像素
        float mCalendarMarkDraw = mCalendarMarkHeight * mMarkPrecision;//每个刻度的像素间距
        float mCalendarMarkStart = mCalendarMarkHeight * ((60 - mStartMinit) % 60);//偏移量
        //开始时间
        int time = mStartTime;
        //如果不是整点的话 开始时间+1
        if (mStartMinit > 0) {
            // Wraps to 0 when a non-whole start falls in hour 23.
            time = (mStartTime + 1) % 24;
        }

        rectF.set(mTxtWidth + mMarkWidth - txtOffset, 0, mTxtWidth + mMarkWidth, mCalendarHeight + mCalendarHeadHeight);
        for (int i = 0; i < addScales + 1; i++) {//画刻度线
            // Label centre line: the start offset and the header height, plus i label gaps.
            markOffset = i * mCalendarMarkDraw + mCalendarMarkStart + mCalendarHeadHeight;
            rectF.set(mTxtWidth + 50, markOffset - mMarkHeight / 2, mMarkWidth + mTxtWidth, markOffset + mMarkHeight / 2);
            // Text is drawn at the left edge with its baseline mMarkHeight below the label centre
            // line.
            canvas.drawText(String.valueOf(time + ":00"), 0, markOffset + mMarkHeight, mTxtPaint);
            time++;
            // After 23:00 the labels continue at 0:00.
            time = time % 24;
        }
    }

    // 要显示的总分钟数
    private long mMinute;
    // 开始小时
    private int mStartTime;
    // 如果不是整点的话 开始小时的分钟数
    private int mStartMinit;

    /**
     * Stores the axis range and calls invalidate so onDraw runs again with the new values.
     */
    public void setMarkDatas(long minute, int startTime, int startMinit) {
        this.mStartTime = startTime;
        this.mMinute = minute;
        this.mStartMinit = startMinit;
        invalidate();
    }
}
