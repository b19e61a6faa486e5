/*
 * Week calendar of a company's job schedule; the company id and name come from the intent.
 * initData loads the range from the previous week's Monday to the next Sunday into CcalendarBeans
 * and refreshes the week view. The week view then calls onWeekChange, which either requests that
 * week and appends the result to the cache or reuses the cache, and beans2Event turns the beans
 * into WeekViewEvents. Tapping a single-job event goes straight to the item selection. Tapping a
 * multi-job event animates CalendarSelectView in from the tap point and remembers the event, whose
 * click point is then the anchor for every closing animation. A job chosen through selectOneJob
 * reloads a window around that job's date.
 */
package com.valnedor.customer.Interface.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.CCalendarBean;
import com.valnedor.customer.ui.mvvm.api.bean.CalendarBean;
import com.valnedor.customer.ui.view.CalendarSelectView;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.helper.view_anim.ViewAnimSetHelper;
import com.valnedor.liblibrary.utils.DateUtils;
import com.tencent.mmkv.MMKV;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.work_activity_shop_calendar)
@BindAction(actionBackImage = R.mipmap.ic_work_black_back, actionNead = true)
public class CShopCalendarActivity extends HXBaseActivity implements MonthLoader.MonthChangeListener, CalendarListener {

    private CalendarSelectView calendarSelectView;
    private CalendarWeekView calendarWeekView;
    private String bId;
    /**
     * Set by each onWeekChange and read by the request-code-102 reload, so they hold the week last
     * reported by the view.
     */
    private  Calendar start,end;
    /**
     * Shared cache: getCalendarUserToShop replaces it wholesale, while onWeekChange with needNew
     * appends to it.
     */
    private List<CCalendarBean> CcalendarBeans = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        String latestJobDate = getIntent().getStringExtra("latestJobDate");
        // Writes an empty string when the extra is missing, so a value left from an earlier
        // opening does not persist.
        if(!TextUtils.isEmpty(latestJobDate)){
            MMKV.defaultMMKV().encode("CshopCalendar",latestJobDate);
        }else {
            MMKV.defaultMMKV().encode("CshopCalendar","");
        }
        calendarSelectView = new CalendarSelectView(this);

        calendarSelectView.setViewMode(getDelViewModel());
        addTopView(calendarSelectView);
        // Added hidden; only onEventClick for a multi-job bean makes it visible.
        calendarSelectView.setVisibility(View.GONE);

        calendarWeekView = findViewById(R.id.calendarWeekView);
        calendarWeekView.setPageSelectDataCallback(new MyWorkAndDragContainer.PageSelectDataCallback() {
            @Override
            public void dataCallBack(List<SpanData.SpanDataStruct> spanDataStructs) {

            }

            @Override
            public void confirm() {

            }
        });

    }

    @Override
    protected void initClick() {
        super.initClick();

        calendarWeekView.setCalendarListener(this);
        calendarSelectView.setOnCalendarSelectCallback(new CalendarSelectView.OnCalendarSelectCallback() {
            @Override
            public void onCalendarSelectCallback() {
                // Closes the popup only if it is showing, animating back toward the tap point
                // saved from the event that opened it.
                if (calendarSelectView.getVisibility() != View.GONE){
                    ViewAnimSetHelper.scaleAlphaOut2(calendarSelectView, event.clickPoint.x, event.clickPoint.y);
                }
            }
        });
        // Reloads a window around the selected job's date. With week equal to 3, fromDate is 9
        // days before the date and toDate is 11 days after, a 21-day span.
        getDelViewModel().selectOneJob.observe(this, s -> {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(s);
                int week = DateUtils.getTodaysWeek(date);
                Date fromDate = DateUtils.getDateByDayStep(date, -(week - 1 + 7));
                Date toDate = DateUtils.getDateByDayStep(date, 7 - week + 7);
                getCalendarUserToShop(bId, DateUtils.formatDateToString(fromDate, "yyyy-MM-dd"), DateUtils.formatDateToString(toDate, "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure it falls back to the initial range set in initData.
                getCalendarUserToShop(bId,from,to);
            }
        });
    }
    /**
     * Last multi-job event that opened the popup; its clickPoint anchors the closing animations.
     */
    private WeekViewEvent event;
    @Override
    protected void initData() {
        setActionTitle(getIntent().getStringExtra("compName"));
        bId = getIntent().getStringExtra("compId");
        //当前日历对应的开始日期，结束日期
        CalendarUtil calendar = new CalendarUtil();
        from=calendar.getPreviousWeekMonday();
        to=calendar.getNextSunday();

        // Cleared in the getCalendarUserToShop callback.
        getDelViewModel().loaddingState.setValue(true);
        getCalendarUserToShop(bId,from,to);
    }

    @Override
    protected void leftClick() {
        onBackPressed();
    }


    @Override
    public List<WeekViewEvent> onMonthChange(int date, int month) {
        // Always empty; events reach the view through onWeekChange and the data-back listener
        // instead.
        return new ArrayList<>();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the week last reported by onWeekChange, formatted as yyyy-MM-dd.
        if (resultCode == RESULT_OK && requestCode == 102) {

            String formatTime = DateUtils.formatDateToString(start.getTime(), "yyyy-MM-dd");
            String formatTime2 = DateUtils.formatDateToString(end.getTime(), "yyyy-MM-dd");

            getCalendarUserToShop(bId, formatTime, formatTime2);
        }


    }

    String from;
    String to;

    @Override
    public void onBackPressedSupport() {
        // Back first closes an open popup and consumes the press; only a second press leaves the
        // screen.
        if (calendarSelectView.getVisibility() == View.VISIBLE) {
            ViewAnimSetHelper.scaleAlphaOut2(calendarSelectView, event.clickPoint.x, event.clickPoint.y);
            return;
        }
        UiHelper.with(this).finish().setResult();
        super.onBackPressedSupport();
    }


    @Override
    public void onWeekChange(Calendar calendar, Calendar calendar2, boolean needNew, CalendarDataBackListener calendarDataBackListener) {
        this.start=calendar;
        this.end=calendar2;
       // These locals shadow the from and to fields and serve only this week's request.
       String from = DateUtils.formatDateToString(calendar.getTime(), "yyyy-MM-dd");
       String to  = DateUtils.formatDateToString(calendar2.getTime(), "yyyy-MM-dd");

       Log.i("zphs","from:"+from+"to:"+to);
        // needNew fetches the week and appends it to the cache; otherwise the cached beans are
        // converted again without a request.
        if(needNew){
            req(PathRouter.cJob_getBCalendar, new JSONObject() {{
                put("fromTime",from);
                put("toTime",to);
                put("compId",bId);
            }}, null, CCalendarBean.class, new DataCallback<CCalendarBean>() {
                @Override
                public void data(List<CCalendarBean> cCalendarBeans) {
                    super.data(cCalendarBeans);
                    if(cCalendarBeans!=null){
                        CcalendarBeans.addAll(cCalendarBeans);
                        beans2Event(cCalendarBeans,calendar,calendar2,calendarDataBackListener);
                    }
                }
            });
        }else { //不需要网络请求并且内存缓存中有数据
            // With an empty cache the listener is not called for this week.
            if(CcalendarBeans!=null&&!CcalendarBeans.isEmpty()){
                beans2Event(CcalendarBeans,calendar,calendar2,calendarDataBackListener);
            }
        }

    }

    private void beans2Event(List<CCalendarBean> cCalendarBeans, Calendar calendar, Calendar calendar2, CalendarDataBackListener calendarDataBackListener) {
        List<WeekViewEvent> tagEvents = new ArrayList<>();

        for (CCalendarBean bean : cCalendarBeans) {
            // Beans without items are skipped because start and end are read from items.get(0).
            if(bean.items.isEmpty()){
                continue;
            }
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar3 = Calendar.getInstance();
                // With exactly one job the event uses that item's times; with several it uses the
                // bean's own fromTime and toTime.
                boolean single = true;
                if(bean.items.size()==1){
                    single = true;
                }else{
                    single = false;
                }
                CCalendarBean.ItemsDTO itemsDTO = bean.items.get(0);

                //判断是否在日历区间
                String strTime = "";
                if(single){
                    strTime = itemsDTO.fromTime;
                }else {
                    strTime = bean.fromTime;
                }
                Log.i("zphs","strTime:"+strTime);
                calendar3.setTime(dateFormat.parse(strTime)); //开始时间
                // Formatting and parsing again drops milliseconds from the range start. The bounds
                // check is inclusive at both ends, and the upper bound is compared at full
                // precision.
                Date dateF = dateFormat.parse(dateFormat.format(calendar.getTime()));
                Calendar calendar01 = Calendar.getInstance();
                calendar01.setTime(dateF);
                if(calendar3.getTimeInMillis()>=calendar01.getTimeInMillis()&&calendar3.getTimeInMillis()<=calendar2.getTimeInMillis()){
                    Calendar calendarEnd = (Calendar) calendar3.clone();
                    //结束时间
                    if(single){
                        String endTime = itemsDTO.toTime;
                        // The end is the start plus the item's duration in whole minutes. For
                        // 09:00:00 to 17:30:00, 30600 seconds gives 510 minutes. If parsing fails,
                        // seconds stays 0 and the event has zero length.
                        long seconds =0;
                        try {
                            seconds = DateUtils.getDateDeviation(dateFormat.parse(itemsDTO.fromTime), dateFormat.parse(endTime));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        calendarEnd.add(Calendar.MINUTE,(int) (seconds/60));
                    }else {
                        calendarEnd.setTime(dateFormat.parse(bean.toTime));
                    }
                    WeekViewEvent event = new WeekViewEvent(0, bean.statusDesc, calendar3, calendarEnd);
                    event.srcData = bean;
                    event.setType(1);
                    event.setCount(bean.items.size());//传入当前的职位数

                    // Multi-job beans get a different background from single-job ones.
                    event.setBackResource(bean.items.size()>1?R.drawable.bg_calendar_code0_a:R.drawable.bg_calendar_code_0_b);
                    event.setBottomBackResource(R.drawable.bg_calendar_code_0_c);
                    if(bean.items.size()==1){
                        event.setJobName(bean.items.get(0).occName);
                    }
                    event.setName(bean.statusDesc);
                    // Single-job events show neither the check mark nor the bottom bar.
                    if(bean.items.size()==1){
                        event.setNeadCheek(false);
                        event.setNeadBottom(false);
                    }
                    event.setBottomDes(bean.showCount);
                    event.isRedOrder = bean.hasRedFee;
                    event.hasHolidayMultiple=bean.hasHolidayMultiple;
                    tagEvents.add(event);
                }

            }catch (Exception e){

            }

        }

        // Called once per conversion, even with an empty list.
        calendarDataBackListener.onDataBack(tagEvents);



    }
    @Override
    public void onEventClick(WeekViewEvent event){
        CCalendarBean bean = (CCalendarBean) event.srcData;
        // A single job skips the popup and selects its only item directly; several jobs open the
        // popup and save the event for its closing animation.
        if(bean.items.size()==1){
            calendarSelectView.setCalendarAdapterDatas(bean);
            calendarSelectView.itemClick(bean.items.get(0),0,null,null);
        }else {
            ViewAnimSetHelper.scaleAlphaIn2(calendarSelectView, event.clickPoint.x, event.clickPoint.y);
            this.event = event;
            calendarSelectView.setCalendarAdapterDatas(bean);
        }
    }

    private void getCalendarUserToShop(String bId, String from, String to) {
        req(PathRouter.cJob_getBCalendar, new JSONObject() {{
            put("fromTime",from);
            put("toTime",to);
            put("compId",bId);
        }}, null, CCalendarBean.class, new DataCallback<CCalendarBean>() {
            @Override
            public void data(List<CCalendarBean> cCalendarBeans) {
                super.data(cCalendarBeans);

                // Closes any open popup before the data behind it is replaced.
                if (calendarSelectView.getVisibility() != View.GONE){
                    ViewAnimSetHelper.scaleAlphaOut2(calendarSelectView, event.clickPoint.x, event.clickPoint.y);
                }
                // Replaces the cache rather than appending, then asks the week view to refresh and
                // clears the loading state set in initData.
                CcalendarBeans = cCalendarBeans;
                calendarWeekView.refresh();

                getDelViewModel().loaddingState.setValue(false);

            }
        });
    }

    public interface CalendarCallback {
        void callback(List<CalendarBean> datas);
    }
}
