/*
 * A FrameLayout that shows one calendar period. It has a header with the start date and weekday, a
 * time scale drawn by CalendarMarkView, a count label and a horizontal list of jobs. Each job is
 * drawn as a block whose top offset and height are proportional to its start and duration within
 * the period. setCalendarAdapterDatas takes a CCalendarBean: setCalendarTime first parses the
 * period bounds and hands the adapter the start, the length in minutes and the scale's pixel
 * height, and only then are the items loaded. Tapping a job fetches its detail through the
 * DelViewModel given to setViewMode and opens a popup. Tapping the blur layer notifies
 * OnCalendarSelectCallback. The host's start and stop events run and pause the blur.
 */
package com.valnedor.customer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.calender.weekview.CalendarMarkView;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.base.ReqCallback;
import com.valnedor.customer.Interface.dialog.UserOrShopCalenderPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CCalendarBean;
import com.valnedor.customer.ui.mvvm.api.bean.CJobDetailBean;
import com.valnedor.customer.ui.mvvm.user.DelViewModel;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleCallback;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleHelper;
import com.valnedor.liblibrary.utils.DateUtils;
import com.lxj.xpopup.XPopup;

import io.alterac.blurkit.BlurLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarSelectView extends FrameLayout implements LifecycleCallback, OnItemClickListener<CCalendarBean.ItemsDTO> {
    /**
     * Notified when the blur layer is tapped; the click handler calls it without a null check, so
     * it must be set before the view can be tapped.
     */
    private OnCalendarSelectCallback onCalendarSelectCallback;
    private TextView tvMonthYear;
    private TextView tvWeek;
    private CalendarMarkView calendarMarkView;
    private TextView tvCount;
    private BlurLayout blurLayout;
    private RecyclerView rvCalendarSelect;
    private CalendarSelectAdapter calendarSelectAdapter;
    private CCalendarBean bigModuleBean;
    /**
     * Source of every network call made by req; it must be set through setViewMode before any job
     * row is tapped.
     */
    private DelViewModel viewMode;


    public void setViewMode(DelViewModel viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Resolves the concrete path from the router and the JSON body, sends the request
     * asynchronously through viewMode.router with the router's getV value and body type, and hands
     * the response to a ReqCallback built from that path, the target class and dataCallback.
     */
    protected <T> void req(PathRouter method, JSONObject bean, String bodyType, Class<T> clazz, DataCallback<T> dataCallback) {
        String realPath = method.getMethod(bean);
        viewMode.router(method.getV(), realPath, bean, bodyType).enqueue(new ReqCallback<>(
                realPath,
                dataCallback,
                clazz
        ));
    }

    public CalendarSelectView(Context context) {
        this(context, null);
    }

    public CalendarSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers this view as the LifecycleHelper callback for the context; the onStart and
        // onStop overrides below are what drive the blur.
        new LifecycleHelper(context).setCallback(this);

        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById calls that follow resolve immediately.
        LayoutInflater.from(context).inflate(R.layout.work_view_canlendar_select, this, true);
        tvMonthYear = findViewById(R.id.tvMonthYear);
        tvWeek = findViewById(R.id.tvWeek);
        tvCount = findViewById(R.id.tvCount);
        blurLayout = findViewById(R.id.blurLayout);
        rvCalendarSelect = findViewById(R.id.rvCalendarSelect);
        calendarMarkView = findViewById(R.id.calendarMarkView);
        rvCalendarSelect.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Passing this as the click listener routes row taps to itemClick below.
        calendarSelectAdapter = new CalendarSelectAdapter(context, this);
        rvCalendarSelect.setAdapter(calendarSelectAdapter);
        findViewById(R.id.blurLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCalendarSelectCallback.onCalendarSelectCallback();
            }
        });
    }

    public void setOnCalendarSelectCallback(OnCalendarSelectCallback onCalendarSelectCallback) {
        this.onCalendarSelectCallback = onCalendarSelectCallback;
    }

    /**
     * Uses two independent try blocks that swallow every exception. An unparseable fromTime leaves
     * the header labels unchanged. A failure in the second block leaves the scale and the
     * adapter's start, minute and height values from the previous call.
     */
    private void setCalendarTime(CCalendarBean bigModuleBean) {
        this.bigModuleBean = bigModuleBean;
        try {
            SimpleDateFormat simpleDateFormatDay = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // fromTime and toTime are expected in the form "yyyy-MM-dd HH:mm:ss".
            Date parse = simpleDateFormat.parse(bigModuleBean.fromTime);
            // The header shows only the date part, with slashes in place of the dashes.
            tvMonthYear.setText(new SimpleDateFormat("yyyy-MM-dd").format(parse).replaceAll("-", "/"));

            SimpleDateFormat simpleDateFormatWeek = new SimpleDateFormat("EEE");
            // The day-only pattern still parses the full timestamp, because parse(String) stops
            // after the date and ignores the trailing time. EEE yields the abbreviated weekday
            // name in the default locale.
            tvWeek.setText(simpleDateFormatWeek.format(simpleDateFormatDay.parse(bigModuleBean.fromTime)));
        } catch (Exception ignored) {
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date s = simpleDateFormat.parse(bigModuleBean.fromTime);
            Date s2 = simpleDateFormat.parse(bigModuleBean.toTime);
            // The period length in whole minutes, truncated. For example, 08:00:00 to 20:00:00 on
            // the same day gives 720.
            long toTimeLong = (s2.getTime() - s.getTime()) / 1000 / 60;
            // Splits the start time into hour and minute for the scale; for example, a start of
            // 08:30:00 passes 8 and 30.
            String[] start = new SimpleDateFormat("HH:mm:ss").format(s).split(":");
            calendarMarkView.setMarkDatas(toTimeLong,
                    Integer.valueOf(start[0]),
                    Integer.valueOf(start[1]));

            // The adapter gets the period start in milliseconds, its length in minutes and the
            // scale's height in pixels, so every row is laid out on the same axis as the scale.
            calendarSelectAdapter.setStartTime(s.getTime());
            calendarSelectAdapter.setMinute(toTimeLong);
            calendarSelectAdapter.setHeight(calendarMarkView.getmCalendarHeight());
        } catch (Exception ignored) {
        }
    }

    /**
     * setCalendarTime must run before refreshNew, because binding rows reads the start, minute and
     * height values it stores in the adapter.
     */
    public void setCalendarAdapterDatas(CCalendarBean calendarBean) {
        setCalendarTime(calendarBean);
        calendarSelectAdapter.refreshNew(calendarBean.items);
        // Returns the list to the first job whenever a new period is loaded.
        rvCalendarSelect.smoothScrollToPosition(0);
        tvCount.setText(calendarBean.showCount);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * The blur runs only while the host is started; onStop pauses it again.
     */
    @Override
    public void onStart() {
        blurLayout.startBlur();
        blurLayout.lockView();
    }

    @Override
    public void onStop() {
        blurLayout.pauseBlur();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Requests the tapped job's detail by jobId. Only a non-null result opens the popup, which
     * receives both the tapped item and the fetched detail, is destroyed on dismiss and shows over
     * a blurred background. Its dj callback does nothing here.
     */
    @Override
    public void itemClick(CCalendarBean.ItemsDTO data, int position, View view, RvBaseAdapter adapter) {
        // The double-brace initializer is an anonymous JSONObject subclass that captures the
        // tapped item to read its jobId.
        req(PathRouter.cJob_getJobDetailOfB, new JSONObject() {{
            put("jobId", data.jobId);
        }}, null, CJobDetailBean.class, new DataCallback<CJobDetailBean>() {
            @Override
            public void data(CJobDetailBean shopOrderDetailsBean) {
                super.data(shopOrderDetailsBean);
                if (shopOrderDetailsBean != null) {
                    new XPopup.Builder(getContext())
                            .isDestroyOnDismiss(true)
                            .isViewMode(false)
                            .hasBlurBg(true)
                            .asCustom(new UserOrShopCalenderPopup(getContext(),
                                    data,
                                    shopOrderDetailsBean,
                                    new UserOrShopCalenderPopup.dateClick() {
                                        @Override
                                        public void dj() {

                                        }
                                    }
                            ))
                            .show();
                }
            }
        });
    }

    /**
     * The three fields are shared by all rows and set from setCalendarTime. They map a job's clock
     * times onto vertical pixels inside the scale's height.
     */
    private class CalendarSelectAdapter extends RvBaseAdapter<CCalendarBean.ItemsDTO> {
        /**
         * The period length in minutes, used as the divisor of the pixels-per-minute ratio.
         */
        private long minute;
        /**
         * The period start in epoch milliseconds; every row's top offset is measured from it.
         */
        private long startTime;
        private int height;

        CalendarSelectAdapter(Context context, OnItemClickListener<CCalendarBean.ItemsDTO> onItemClickListener) {
            super(context, onItemClickListener);
        }

        void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        void setMinute(long minute) {
            this.minute = minute;
        }


        void setHeight(int height) {
            this.height = height;
        }

        @Override
        protected RvBaseHolder<CCalendarBean.ItemsDTO> initViewHolder(ViewGroup parent, int viewType) {
            return new RvBaseHolder<CCalendarBean.ItemsDTO>(inflate(R.layout.work_item_calendar_select, parent)) {
                TextView tvFwyuan;
                TextView tvView;
                FrameLayout flBack;
                ImageView ivRedOrder;

                @Override
                public void initView() {
                    tvFwyuan = (TextView) findViewById(R.id.tvFwyuan);
                    tvView = (TextView) findViewById(R.id.tvView);
                    flBack = (FrameLayout) findViewById(R.id.flBack);
                    ivRedOrder = (ImageView) findViewById(R.id.ivRedOrder);
                }

                @Override
                public void bindDada(CCalendarBean.ItemsDTO jobsBean, RvBaseAdapter adapter, int position) {
                    tvFwyuan.setText(jobsBean.occName);
                    // Pixels per minute of the period. For example, a scale height of 1440 px over
                    // 720 minutes gives 2.0.
                    float dp = height * 1.0f / minute;
                    long diffMinute = 0;
                    long topMinute = 0;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date s = simpleDateFormat.parse(jobsBean.fromTime);
                        Date e = simpleDateFormat.parse(jobsBean.toTime);
                        diffMinute = DateUtils.getDateDeviation(s, e) / 60;
                        // Minutes from the period start to this job's start. For example, a period
                        // from 08:00 and a job at 09:30 give 90, which becomes a 180 px top margin
                        // at 2.0 px per minute.
                        topMinute = (s.getTime() - startTime) / 1000 / 60;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The block's existing layout params are changed in place to set its height
                    // from the job's duration and its top margin from its start offset.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flBack.getLayoutParams();
                    layoutParams.height = (int) (diffMinute * dp);
                    layoutParams.topMargin = (int) (topMinute * dp);

                    tvView.setText(jobsBean.statusDesc);
                    // Maps the status code string to a background: "4", "5", "5.1" and "5.2" share
                    // one drawable, and any unlisted code falls back to the code "0" background.
                    switch (jobsBean.statusCode) {
                        case "0":
                            flBack.setBackgroundResource(R.drawable.bg_calendar_code_0_b);
                            break;
                        case "1":
                            flBack.setBackgroundResource(R.drawable.bg_calendar_code_1_b);
                            break;
                        case "4":
                        case "5":
                        case "5.1":
                        case "5.2":
                            flBack.setBackgroundResource(R.drawable.bg_calendar_code_4_b);
                            break;
                        case "6":
                            flBack.setBackgroundResource(R.drawable.bg_calendar_code_6_b);
                            break;
                        case "7":
                            flBack.setBackgroundResource(R.drawable.bg_calendar_code_7_b);
                            break;
                        case "-1":
                            flBack.setBackgroundResource(R.drawable.bg_calendar_code__1_b);
                            break;
                        default:
                            flBack.setBackgroundResource(R.drawable.bg_calendar_code_0_b);
                            break;
                    }

                    // The holiday flag takes precedence and always shows its badge. Otherwise the
                    // ordinary badge image is set and is visible only when hasRedFee is true.
                    if (jobsBean.hasHolidayMultiple) {
                        ivRedOrder.setVisibility(VISIBLE);
                        ivRedOrder.setBackgroundResource(R.mipmap.iv_rcb_hongbao_jjr);
                    } else {
                        ivRedOrder.setBackgroundResource(R.mipmap.iv_rcb_hongbao_bg);
                        if (jobsBean.hasRedFee) {
                            ivRedOrder.setVisibility(VISIBLE);
                        } else {
                            ivRedOrder.setVisibility(GONE);
                        }
                    }
                }
            };
        }
    }

    public interface OnCalendarSelectCallback {
        void onCalendarSelectCallback();
    }
}
