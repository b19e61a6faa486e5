/*
 * Builds one page of the week calendar: a scrollable 30-hour grid with hour labels down the left,
 * a CalendarWeekDateBarView over seven day columns, and a MyWorkAndDragContainer holding event
 * views. setData fills the date bar and asks the CalendarListener for the week's events. The data
 * callback turns each event's start and duration into pixel margins in the container, then scrolls
 * to a starting hour. Drag feedback from the container arrives through the callbacks set in
 * setCanDrag, which auto-scroll the ScrollView and slide the confirm button. The button passes the
 * last span list to the outside PageSelectDataCallback. setCalendarListener must be called before
 * setData, or only the date bar is filled.
 */
package com.valnedor.calender.calendar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnedor.calender.R;
import com.valnedor.calender.calendar.v2.MyWorkAndDragContainer;
import com.valnedor.calender.font.TypefacedTextView;
import com.valnedor.calender.weekview.WeekViewEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 表示 周日历中某一周 显示的内容
 */
public class CalendarWeekViewPageView extends FrameLayout {

    private MyWorkAndDragContainer mContainer;

    private CalendarWeekDateBarView calendarBar;
    private CalendarListener calendarListener;
    /**
     * Raw screen coordinates of the latest press on any event view; every clicked event is handed
     * this same Point instance.
     */
    private Point clickPoint = new Point();
    private Calendar mCalendar;
    private int scheduleoffset;//传入的偏移量
    /**
     * Copy of the last span list the container reported; it stays null until the container calls
     * dataCallBack, so the confirm button can hand on null.
     */
    List<SpanData.SpanDataStruct> finalDatas;
    private float mTouchDownX;
    public ImageView mIvConfirm;
    /**
     * Distance in dp that the confirm button slides up when shown.
     */
    public int tijiaoMarginVal = 60;
    private ScrollView scView;
    private boolean mCanDrag;
    private MyWorkAndDragContainer.PageSelectDataCallback mPageSelectDataCallback;

    public CalendarWeekViewPageView(Context context, boolean canDrag, boolean monthDrag, int scheduleoffset, MyWorkAndDragContainer.PageSelectDataCallback pageSelectDataCallback) {
        super(context);
        this.mCanDrag = canDrag;
        this.scheduleoffset = scheduleoffset;
        mPageSelectDataCallback = pageSelectDataCallback;
        onTimeTitleTop = context.getResources().getDimensionPixelSize(R.dimen.canlendar_time_top);
        onTimeTitleHeight = context.getResources().getDimensionPixelSize(R.dimen.canlendar_time_height);

        onTimeTitleWidth = context.getResources().getDimensionPixelSize(R.dimen.canlendar_time_width);
        lineHeight = context.getResources().getDimensionPixelSize(R.dimen.canlendar_time_line_height);

        LayoutInflater.from(context).inflate(R.layout.page_calendar_day_body, this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scView = (ScrollView) findViewById(R.id.scView);
        // With a 1080 px screen, a 120 px time column and an offset of 0, mainWidth is 960 and
        // dayWidth 137.14. The offset is taken only from the day columns, so the container still
        // spans mainWidth.
        mainWidth = CalendarUtils.width(getContext()) - onTimeTitleWidth;//总宽度
        dayWidth = 1.0f * (mainWidth - scheduleoffset) / 7;    //平均宽度 单位px
        // One grid hour equals the spacing between hour labels, so event heights line up with the
        // labels drawn in setTime.
        hourHeight = onTimeTitleTop;
        flLeftTime = (FrameLayout) findViewById(R.id.flLeftTime);
        mContainer = (MyWorkAndDragContainer) findViewById(R.id.flMain);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        // The container is 30 hours tall. The top margin of half a label height puts its row 0 on
        // the line drawn through the centre of the 0:00 label.
        params.height = hourHeight * 30;
        params.width = mainWidth;
        params.topMargin = onTimeTitleHeight / 2;
        params.leftMargin = onTimeTitleWidth;
        mContainer.setLayoutParams(params);

        calendarBar = (CalendarWeekDateBarView) findViewById(R.id.calendarBar);
        calendarBar.setmOnthDrag(monthDrag);

        //设置时间
        setTime(context);
        //控制可否拖动
        setCanDrag();

        mIvConfirm = (ImageView) findViewById(R.id.iv_confirm);
        mIvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button forwards finalDatas and then calls confirm, but only when an
                // outside callback was given.
                if (mPageSelectDataCallback != null) {
                    mPageSelectDataCallback.dataCallBack(finalDatas);
                    mPageSelectDataCallback.confirm();
                }
            }
        });
    }

    private FrameLayout flLeftTime;
    /**
     * 单位时间在左侧的顶部位置
     */
    private int onTimeTitleTop;
    private int onTimeTitleHeight;
    /**
     * 左侧时间的线的高度
     */
    private int lineHeight;
    private int onTimeTitleWidth;
    //总宽度
    private int mainWidth;
    private float dayWidth;
    private int hourHeight;

    /**
     * 控制可否拖动
     */
    public void setCanDrag() {
        mContainer.setDayWidth(dayWidth);
        mContainer.setHourHeight(hourHeight);
        mContainer.setCanDrag(mCanDrag);
        mContainer.setDataCallback(new SpanData.SpanDataStruct.DataCallback() {
            @Override
            public void callback(final int topPx, final int dealHeight, boolean isDragup) {
                //边界情况
                int orignY = scView.getScrollY();
                // Keeps a dragged span in view. When its top rises above the visible window while
                // dragging up, the view scrolls to that top. When its bottom passes the window's
                // bottom while dragging down, it scrolls so that bottom touches the lower edge.
                // Posting defers the scroll until the current event has been handled.
                if (topPx < orignY && isDragup) {
                    scView.post(new Runnable() {
                        @Override
                        public void run() {
                            scView.scrollTo(0, topPx);
                        }
                    });
                }
                if (dealHeight > orignY + scView.getHeight() && !isDragup) {
                    scView.post(new Runnable() {
                        @Override
                        public void run() {
                            scView.scrollTo(0, dealHeight - scView.getHeight());
                        }
                    });

                }
            }

            @Override
            public void showIcon(boolean showIcon) {
                showTijiao(showIcon);
            }

            @Override
            public void hideIcon() {
                mIvConfirm.setVisibility(GONE);
            }
        });
        mContainer.setPageSelectDataCallback(new MyWorkAndDragContainer.PageSelectDataCallback() {
            @Override
            public void dataCallBack(List<SpanData.SpanDataStruct> allDatas) {
                // A fresh list, so later changes to the container's list do not alter what the
                // confirm button sends.
                finalDatas = new ArrayList<>();
                finalDatas.addAll(allDatas);
            }

            @Override
            public void confirm() {

            }
        });
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /**
     * 设置 左侧显示时间
     *
     * @param context
     */
    private void setTime(Context context) {
        for (int i = 0; i < 31; i++) {
            TypefacedTextView tvActionTime = new TypefacedTextView(context);
            // Labels run from i = 0 to 30; 24 shows "24:00", and 25 to 30 wrap to "1:00" through
            // "6:00".
            if (i > 24) {
                tvActionTime.setText(i % 24 + ":00");
            } else {
                tvActionTime.setText(i + ":00");
            }
            tvActionTime.setTextColor(Color.parseColor("#666666"));
            tvActionTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvActionTime.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(onTimeTitleWidth, onTimeTitleHeight);
            params.topMargin = onTimeTitleTop * i;

            flLeftTime.addView(tvActionTime, params);

            //左侧时间后边的线
            View lineView = new View(context);
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
            lineParams.leftMargin = onTimeTitleWidth;
            // Each grid line sits at the vertical centre of its label.
            lineParams.topMargin = onTimeTitleTop * i + onTimeTitleHeight / 2;
            lineView.setLayoutParams(lineParams);
            lineView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            flLeftTime.addView(lineView);
        }
    }

    /**
     * 设置 该周的数据列表
     *
     * @param calendar          该周任意一天 基本是周日
     * @param isNeedDataRefresh
     */
    public void setData(Calendar calendar, boolean isNeedDataRefresh) {
        Log.i("zphs", "setData:" + calendar.getTime());
        mCalendar = calendar;
        // The bar returns the date six days before calendar. Day columns are ordered Monday to
        // Sunday below, so calendar is expected to be a Sunday for the bar and the columns to
        // agree.
        Calendar calendarNew = calendarBar.setCalendar(calendar);
        // Without a listener only the bar changes, and the container keeps the previous week's
        // views.
        if (calendarListener == null) return;
        Calendar startDate = (Calendar) calendarNew.clone();
        //周一
        mContainer.setCalendar(startDate);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        Calendar endDate = (Calendar) calendar.clone();
        //周日
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        // Clearing first keeps repeated setData or refresh calls from stacking duplicate views.
        mContainer.removeAllViews();
        Calendar todayDate = Calendar.getInstance();
        // A tinted full-height band marks today's column when now falls inside the week. On a
        // Wednesday, DAY_OF_WEEK is 4, which gives 3 and then 2, so the band sits at 2 * dayWidth.
        // On a Sunday, 1 gives 0, which becomes 7 and then 6, the last column.
        if (todayDate.getTimeInMillis() >= startDate.getTimeInMillis() && todayDate.getTimeInMillis() <= endDate.getTimeInMillis()) {
            SpanData mSpanData = new SpanData(getContext());
            // Gets "-1" where event spans carry a yyyy-MM-dd date.
            mSpanData.spanDataStruct.belongDate = "-1";
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) dayWidth, LayoutParams.MATCH_PARENT);
            mSpanData.setBackgroundColor(Color.parseColor("#1A00A7DC"));
            //计算对应的0-6，  -1  防止 星期日 时候放到 7的位置上
            int tempNum = todayDate.get(Calendar.DAY_OF_WEEK) - 1;
            //根据 周日当0 处理
            if (tempNum == 0) {
                tempNum = 7;
            }
            tempNum--;
            params.leftMargin = (int) (tempNum * dayWidth);

            mContainer.addView(mSpanData, params);
        }

        calendarListener.onWeekChange(startDate, endDate, isNeedDataRefresh, new CalendarDataBackListener() {
            @Override
            public void onDataBack(List<WeekViewEvent> weekViewEventList) {
                if (weekViewEventList != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    for (WeekViewEvent event : weekViewEventList) {
                        //添加View到父容器中
                        // 设置 宽度 高度
                        Calendar starTime = event.getStartTime();
                        // With hourHeight 120, an event from 9:30 to 11:00 gives minute 90 and
                        // compenHeight 180. Its totalMin is 570, so its topMargin is 1140.
                        // Leftover seconds are dropped before scaling.
                        long millionSeconds = event.getEndTime().getTimeInMillis() - starTime.getTimeInMillis();//毫秒时间
                        long second = millionSeconds / 1000;
                        long minute = second / 60;
                        int compenHeight = (int) (hourHeight * 1.0f / 60 * minute);
                        int min = starTime.get(Calendar.MINUTE);
                        int hour = starTime.get(Calendar.HOUR_OF_DAY) * 60;
                        int totalMin = hour + min;
                        // Same Monday-first column mapping as the today band; an event is placed
                        // by its start day only.
                        int tempNum = starTime.get(Calendar.DAY_OF_WEEK) - 1;
                        if (tempNum == 0) {
                            tempNum = 7;
                        }
                        tempNum--;
                        CalendarEventView myView = new CalendarEventView(getContext()) {
                            @Override
                            public boolean onTouchEvent(MotionEvent event) {
                                //按下时记录点击位置
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    CalendarWeekViewPageView.this.clickPoint.x = (int) event.getRawX();
                                    CalendarWeekViewPageView.this.clickPoint.y = (int) event.getRawY();
                                }
                                return super.onTouchEvent(event);
                            }
                        };
                        myView.setTime(minute);
                        myView.setWeekViewEvent(event);
                        // Two pixels narrower than a column so neighbouring events stay apart.
                        // topY and bottomY are kept in minutes from midnight, and topPx and
                        // bottomPx in pixels.
                        FrameLayout.LayoutParams paramsOne = new FrameLayout.LayoutParams(((int) dayWidth - 2), compenHeight);
                        paramsOne.topMargin = (int) (hourHeight * 1.0f / 60 * totalMin);
                        paramsOne.leftMargin = (int) (tempNum * dayWidth);
                        myView.spanDataStruct.belongDate = sdf.format(starTime.getTime());
                        myView.spanDataStruct.topY = totalMin;
                        myView.spanDataStruct.bottomY = (int) (totalMin + minute);
                        myView.spanDataStruct.topPx = paramsOne.topMargin;
                        myView.spanDataStruct.bottomPx = paramsOne.topMargin + compenHeight;
                        myView.setTag(event);
                        myView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CalendarEventView calendarEventView = (CalendarEventView) v;
                                calendarEventView.getWeekViewEvent();
                                WeekViewEvent model = (WeekViewEvent) v.getTag();
                                if (model != null) {
                                    // Attaches the shared clickPoint, last set by this view's
                                    // ACTION_DOWN, so the listener knows where the press happened.
                                    model.clickPoint = clickPoint;
                                    if (calendarListener != null) {
                                        calendarListener.onEventClick(model);
                                    }
                                }
                            }
                        });
                        mContainer.addView(myView, paramsOne);
                    }
                }
                // Posted so the scroll runs after the new children are added. It starts at 8:00,
                // or at the first event's start hour when that event has type 1, and it runs even
                // when the list is null or empty.
                scView.post(new Runnable() {
                    @Override
                    public void run() {
                        scView.scrollTo(0, hourHeight * 8);
                        if (weekViewEventList != null && weekViewEventList.size() > 0) {
                            WeekViewEvent model = weekViewEventList.get(0);
                            if (model.getType() == 1) {
                                int hour = model.getStartTime().get(Calendar.HOUR_OF_DAY);
                                scView.scrollTo(0, hourHeight * hour);
                            }
                        }
                    }
                });
            }
        });
    }

    public void setData(Calendar calendar) {
        setData(calendar, false);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Needs an earlier setData call, since it reuses mCalendar; it always passes false for
        // isNeedNewData.
        setData(mCalendar);
        mContainer.refresh();
    }

    /**
     * 展示提交按钮
     *
     * @param showIcon
     */
    private void showTijiao(boolean showIcon) {
        // The button is made visible on both paths. Hiding animates it back to translation 0 but
        // leaves it VISIBLE; only hideIcon sets GONE.
        mIvConfirm.setVisibility(VISIBLE);
        ValueAnimator animator = null;
        if (showIcon) {
            //执行显示动画
            animator = ValueAnimator.ofFloat(0, -dip2px(tijiaoMarginVal));
            animator.setInterpolator(new BounceInterpolator());
        } else {
            //执行消失动画
            animator = ValueAnimator.ofFloat(-dip2px(tijiaoMarginVal), 0);
        }
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                mIvConfirm.setTranslationY(animatedValue);
            }
        });
        animator.start();
    }

    //将dip或dp值转换为px值，保证尺寸大小不变
    private int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // At density 3, 60 dp gives 180.5, which is truncated to 180.
        return (int) (dpValue * scale + 0.5f);
    }

}
