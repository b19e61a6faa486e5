/*
 * Shows the user's jobs on a week calendar. initData loads an initial range through getCalender,
 * which replaces the cached calendarDataBean, refreshes calendarWeekView, and fills the month
 * statistics header and the weather image. When the week view reports a range in onWeekChange, the
 * activity either requests that range and appends the result to the cache, or reuses the cache.
 * beansToEvents then turns the entries inside the range into styled WeekViewEvent objects for the
 * view's listener. Tapping an event loads the job's details and opens one of two popups, and a
 * date posted to the view model's Employer_cancels_job reloads a three-week window around that
 * date.
 */
package com.valnedor.customer.Interface.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.calender.calendar.CalendarDataBackListener;
import com.valnedor.calender.calendar.CalendarListener;
import com.valnedor.calender.calendar.CalendarWeekView;
import com.valnedor.calender.calendar.SpanData;
import com.valnedor.calender.calendar.v2.CalendarUtil;
import com.valnedor.calender.calendar.v2.MyWorkAndDragContainer;
import com.valnedor.calender.weekview.MonthLoader;
import com.valnedor.calender.weekview.WeekViewEvent;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.UserMyCalenderPopup;
import com.valnedor.customer.Interface.dialog.UserMyCalenderddPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BGCCalenderBean;
import com.valnedor.customer.ui.mvvm.api.bean.CalendarBean2;
import com.valnedor.customer.ui.mvvm.api.bean.JobDetailBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.DateUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@BindLayout(R.layout.a_activity_user_calendar)
public class CUserCalendarActivity extends HXBaseActivity implements MonthLoader.MonthChangeListener, CalendarListener {
    private List<WeekViewEvent> addEvents = new ArrayList<>();
    private boolean isFirstTime = true;
    private String circleId;
    private boolean isGuanJiaToCalendar;
    ImageView imageView4;
    private RelativeLayout rl_hit;
    private TextView tv_hit1, textView35, textView41;
    ImageView mIv, batch_action_back;

    /**
     * The exit animation is set after super has handled the click. The 0 means the screen revealed
     * underneath gets no enter animation.
     */
    @Override
    protected void leftClick() {
        super.leftClick();
        overridePendingTransition(0, R.anim.activity_top_to_bottom_exit);
    }

    /**
     * Uses the same exit animation as leftClick, so both ways out look alike.
     */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        overridePendingTransition(0, R.anim.activity_top_to_bottom_exit);
    }

    @Override
    protected void initView() {
        super.initView();
        imageView4 = findViewById(R.id.imageView4);
        rl_hit = findViewById(R.id.rl_hit);
        tv_hit1 = findViewById(R.id.tv_hit1);
        textView35 = findViewById(R.id.textView35);
        textView41 = findViewById(R.id.textView41);
        batch_action_back = findViewById(R.id.batch_action_back);
        batch_action_back.setOnClickListener(this);
        mIv = findViewById(R.id.mIv);

        // Makes the window full screen and uses top_view as the status bar spacer, so content sits
        // below the status bar area.
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .navigationBarColor(R.color.colorPrimary)
                .fullScreen(true)
                .addTag("PicAndColor")
                .init();
        calendarWeekView = findViewById(R.id.calendarWeekView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both rv_clback and the back arrow go through onBackPressedSupport, so the exit animation
        // is applied.
        switch (v.getId()) {
            case R.id.rv_clback:
            case R.id.batch_action_back:
                onBackPressedSupport();
                break;
        }
    }

    @Override
    protected void initClick() {
        super.initClick();

        setOnClickListener(R.id.rv_clback);

        calendarWeekView.setCalendarListener(this);
        // Stores the latest span selection reported by the week view's page in allPageSelectDatas;
        // confirm does nothing here.
        calendarWeekView.setPageSelectDataCallback(new MyWorkAndDragContainer.PageSelectDataCallback() {
            @Override
            public void dataCallBack(List<SpanData.SpanDataStruct> spanDataStructs) {
                allPageSelectDatas = spanDataStructs;
            }

            @Override
            public void confirm() {
            }
        });
        // The posted string must match "yyyy-MM-dd HH:mm:ss". With w as getTodaysWeek's result,
        // the reload runs from 6 + w days before to 14 - w days after the date, so it always
        // covers 21 days inclusive. For w = 3, it starts 9 days before and ends 11 days after. A
        // string that fails to parse is only logged.
        getDelViewModel().Employer_cancels_job.observe(CUserCalendarActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
                    int todaysWeek = DateUtils.getTodaysWeek(date);
                    Date dateByDayStep = DateUtils.getDateByDayStep(date, -7 - (todaysWeek - 1));
                    Date dateByDayStep1 = DateUtils.getDateByDayStep(date, 7 - todaysWeek + 7);

                    getCalender(DateUtils.formatDateToString(dateByDayStep, "yyyy-MM-dd"), DateUtils.formatDateToString(dateByDayStep1, "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled, and it keeps the returned "id" extra as
        // circleId.
        if (resultCode == RESULT_OK && requestCode == 100) {
            SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            circleId = data.getStringExtra("id");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();
        getIntent().getStringExtra("cid");
        CalendarUtil instance = new CalendarUtil();
        String previousWeekMonday = instance.getPreviousWeekMonday();
        String nextSunday = instance.getNextSunday();
        // Loads the range given by the strings that CalendarUtil returns for the previous week's
        // Monday and the next Sunday.
        getCalender(previousWeekMonday, nextSunday);
    }

    @Override
    public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        return new ArrayList<WeekViewEvent>();
    }

    /**
     * Last range reported by onWeekChange.
     */
    private Calendar start, end;

    /**
     * With isNeedNewData, the range is requested, and the response is appended to calendarDataBean
     * (created if null) and also turned into events on its own. Otherwise the cached list is
     * filtered for the range. If the cache is null or empty, the listener is not called at all. A
     * response without calendarData still delivers an empty event list.
     */
    @Override
    public void onWeekChange(Calendar start, Calendar end, boolean isNeedNewData, CalendarDataBackListener calendarDataBackListener) {
        this.start = start;
        this.end = end;
        String s = DateUtils.formatDateToString(start.getTime(), "yyyy-MM-dd");
        String s2 = DateUtils.formatDateToString(end.getTime(), "yyyy-MM-dd");
        if (isNeedNewData) {
            // s and s2 are "yyyy-MM-dd" day strings. They are effectively final, so the
            // double-brace initializer can capture them.
            req(PathRouter.cJob_getCalendar, new JSONObject() {{
                put("fromTime", s);
                put("toTime", s2);
            }}, null, BGCCalenderBean.class, new DataCallback<BGCCalenderBean>() {
                @Override
                public void data(BGCCalenderBean bgcCalenderBean) {
                    super.data(bgcCalenderBean);
                    if (bgcCalenderBean != null) {
                        if (bgcCalenderBean.calendarData != null) {
                            if (calendarDataBean == null) calendarDataBean = new ArrayList<>();
                            calendarDataBean.addAll(bgcCalenderBean.calendarData);
                        }
                        beansToEvents(bgcCalenderBean.calendarData, start, end, calendarDataBackListener);
                    }
                }
            });
        } else {
            if (calendarDataBean != null && !calendarDataBean.isEmpty()) {
                beansToEvents(calendarDataBean, start, end, calendarDataBackListener);
            }
        }
    }

    /**
     * Every entry whose start falls in [start, end] becomes one event. All events go to
     * calendarDataBackListener in one call, including when the input is null or nothing matches.
     */
    private void beansToEvents(List<BGCCalenderBean.CalendarDataDTO> calendarBean2List, Calendar start, Calendar end, CalendarDataBackListener calendarDataBackListener) {
        List<WeekViewEvent> events = new ArrayList<>();
        if (calendarBean2List != null) {
            // Entries' fromTime and toTime must match this pattern. A parse failure in one entry
            // shows the error toast and skips only that entry.
            SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (BGCCalenderBean.CalendarDataDTO calendarBean2 : calendarBean2List) {
                Calendar startTime = Calendar.getInstance();
                try {
                    startTime.setTime(fromFormat.parse(calendarBean2.fromTime));
                    // Formatting and reparsing start drops its milliseconds. An entry starting in
                    // the same second as start is therefore not excluded by stray milliseconds.
                    // Both ends of the range are inclusive.
                    Date startDate = fromFormat.parse(fromFormat.format(start.getTime()));
                    Calendar startCal = Calendar.getInstance();
                    startCal.setTime(startDate);
                    if (startTime.getTimeInMillis() >= startCal.getTimeInMillis() && startTime.getTimeInMillis() <= end.getTimeInMillis()) {
                        // Cloning keeps startTime's settings, such as its time zone, and then only
                        // the instant is replaced with toTime.
                        Calendar endTime = (Calendar) startTime.clone();
                        endTime.setTime(fromFormat.parse(calendarBean2.toTime));
                        String name = calendarBean2.statusDesc;
                        WeekViewEvent event = new WeekViewEvent(0L, name, startTime, endTime);
                        if (!TextUtils.isEmpty(calendarBean2.statusCode)) {
                            // Background of the event depends on the job status code
                            switch (calendarBean2.statusCode) {
                                case "-1":
                                    event.setBackResource(R.drawable.bg_calendar_backfu);
                                    event.setBottomBackResource(R.drawable.bg_calendar_back_bottomfu);
                                    break;
                                case "4":
                                case "5.1":
                                case "5.2":
                                case "5":
                                    event.setBackResource(R.drawable.bg_calendar_back22);
                                    event.setBottomBackResource(R.drawable.bg_calendar_back_bottom2);
                                    break;
                                case "1":
                                    event.setBackResource(R.drawable.bg_calendar_back33);
                                    event.setBottomBackResource(R.drawable.bg_calendar_back_bottom3);
                                    break;
                                case "6":
                                    event.setBackResource(R.drawable.bg_calendar_backh);
                                    event.setBottomBackResource(R.drawable.bg_calendar_back_bottomh);
                                    break;
                                case "7":
                                    event.setBackResource(R.drawable.bg_calendar_back11);
                                    event.setBottomBackResource(R.drawable.bg_calendar_back_bottom1);
                                    break;
                            }
                        }
                        event.setJobName(calendarBean2.occName);
                        // Keeps the raw entry so onEventClick can cast it back and read jobId and
                        // statusCode.
                        event.srcData = calendarBean2;
                        event.setNeadCheek(false);
                        event.setNeadBottom(false);
                        event.setName(name);
                        event.setType(2);
                        event.setCount(1);
                        event.setData(calendarBean2);
                        event.isRedOrder = calendarBean2.hasRedFee;
                        event.hasHolidayMultiple = calendarBean2.hasHolidayMultiple;
                        events.add(event);
                    }
                } catch (Exception e) {
                    ToastUtils.showLongToast("RCB ERROR:");
                }
            }
        }
        calendarDataBackListener.onDataBack(events);
    }

    @Override
    public void onEventClick(WeekViewEvent event) {
        // Events built by beansToEvents carry a CalendarDataDTO in srcData, and this cast depends
        // on that.
        BGCCalenderBean.CalendarDataDTO srcData = (BGCCalenderBean.CalendarDataDTO) event.srcData;

        req(PathRouter.cJob_getJobDetail, new JSONObject() {{
            put("jobId", Long.valueOf(srcData.jobId));
        }}, null, JobDetailBean.class, new DataCallback<JobDetailBean>() {
            @Override
            public void data(JobDetailBean jobDetailBean) {
                super.data(jobDetailBean);
                if (jobDetailBean == null)
                    return;
                // Status "1" or "4" opens UserMyCalenderPopup. Every other status opens
                // UserMyCalenderddPopup, including "5", "5.1" and "5.2", which share status "4"'s
                // colours. Both popups get the entry and the fetched detail, are destroyed on
                // dismiss, blur the background and can be dragged.
                if ("1".equals(srcData.statusCode) || "4".equals(srcData.statusCode)) {
                    new XPopup.Builder(CUserCalendarActivity.this).isViewMode(false).hasBlurBg(true).isDestroyOnDismiss(true).enableDrag(true)
                            .asCustom(new UserMyCalenderPopup(CUserCalendarActivity.this, srcData, jobDetailBean))
                            .show();
                } else {
                    new XPopup.Builder(CUserCalendarActivity.this).isViewMode(false)
                            .isDestroyOnDismiss(true)
                            .hasBlurBg(true)
                            .enableDrag(true)
                            .asCustom(new UserMyCalenderddPopup(CUserCalendarActivity.this, srcData, jobDetailBean))
                            .show();
                }
            }
        });
    }

    private CalendarWeekView calendarWeekView;

    /**
     * Unlike onWeekChange, this replaces calendarDataBean with the response instead of appending
     * to it, and the cache may become null, which onWeekChange checks for. It then asks
     * calendarWeekView to refresh and updates the header and the weather image from the same
     * response.
     */
    private void getCalender(String start, String end) {
        req(PathRouter.cJob_getCalendar, new JSONObject() {{
            put("fromTime", start);
            put("toTime", end);
        }}, null, BGCCalenderBean.class, new DataCallback<BGCCalenderBean>() {
            @Override
            public void data(BGCCalenderBean bgcCalenderBean) {
                super.data(bgcCalenderBean);
                if (bgcCalenderBean != null) {
                    List<BGCCalenderBean.CalendarDataDTO> calendarData = bgcCalenderBean.calendarData;
                    calendarDataBean = calendarData;
                    calendarWeekView.refresh();
                    RefreshHade(bgcCalenderBean.monthStaticsData);
                    ImageLoader.with(imageView4).setScaleType(ImageView.ScaleType.CENTER_CROP).into(bgcCalenderBean.weather);
                }
            }
        });
    }

    /**
     * Appending "" turns each value into a String. Numbers are then shown as text instead of being
     * passed to the setText(int) resource-id overload, and a null value shows as "null".
     */
    private void RefreshHade(BGCCalenderBean.MonthStaticsDataDTO body) {
        tv_hit1.setText(body.month + "");
        textView35.setText(body.useTime + "");
        textView41.setText(body.willGetSalary + "");
    }

    /**
     * Cache of calendar entries: getCalender replaces it, onWeekChange appends to it and reads it,
     * and beansToEvents filters it.
     */
    public List<BGCCalenderBean.CalendarDataDTO> calendarDataBean = new ArrayList<>();
    /**
     * Latest selection reported by the week view's page callback.
     */
    List<SpanData.SpanDataStruct> allPageSelectDatas = new ArrayList<>();
    String selectText;
    private CalendarBean2 jobsBean;
}
