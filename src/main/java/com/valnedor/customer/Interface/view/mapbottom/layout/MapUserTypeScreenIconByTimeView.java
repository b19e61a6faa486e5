/*
 * Shows a horizontal strip of the next seven days plus start and end time pickers, and turns the
 * user's picks into a time filter for the map. initData fills the strip and resets the filter
 * flag. Tapping a day toggles it in a selection set kept by MultipleRecyclerAdapter. The OK button
 * alternates between applying and cancelling the filter. Applying writes the time range and the
 * chosen day tags into Constant and posts a "selectIconList" event, so listeners on that event
 * re-read Constant. While a filter is applied, the time pickers refuse to open.
 */
package com.valnedor.customer.Interface.view.mapbottom.layout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.adapter.MultipleRecyclerAdapter;
import com.valnedor.customer.ui.mvvm.api.bean.ScreeningDateBean;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.DateUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@BindLayout(R.layout.work_view_main_type_time_choose)
public class MapUserTypeScreenIconByTimeView extends BaseMapLinearLayout {
    /**
     * Static, so every instance and any class that reads it share one value; true means a filter
     * is applied, which relabels the OK button and locks both time pickers.
     */
    public static boolean hasSearch;
    private TextView tvDay;
    private TextView tvMsg;
    private TextView tvOk;
    private RecyclerView rc_date_select;
    private Context mContext;
    private MultipleRecyclerAdapter mAdapter;
    private List<ScreeningDateBean> mListData;
    /**
     * Number of consecutive days listed, starting with today. The header shows searchDayStep - 1
     * as the count of days after today, so 7 reads as today plus 6 days.
     */
    private int searchDayStep = 7;
    /**
     * Holds the set returned by MultipleRecyclerAdapter, so the toggles in addOrRemove change the
     * same set the adapter uses to draw selected days.
     */
    private Set<Integer> positionSet = new HashSet<>();
    private boolean selectMode = true;
    private String checktypeId = "";
    /**
     * Tag ids of the selected days in click order; copied to Constant.checkTYpeNameSet as an array
     * when the filter is applied.
     */
    public List<String> checkTYpeNameSet = new ArrayList<>();
    private TextView tvDes, tvStartSelect, tvEndSelect;

    public MapUserTypeScreenIconByTimeView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initView(Context context) {
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvDes = (TextView) findViewById(R.id.tvDes);
        tvStartSelect = (TextView) findViewById(R.id.tvStartSelect);
        tvEndSelect = (TextView) findViewById(R.id.tvEndSelect);
        rc_date_select = (RecyclerView) findViewById(R.id.rc_date_select);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rc_date_select.setLayoutManager(layoutManager);
    }

    @Override
    protected void initClick(Context context) {
        setOnClickListener(tvOk);
        setOnClickListener(tvStartSelect);
        setOnClickListener(tvEndSelect);
    }

    /**
     * The count argument is never read; the button label depends only on hasSearch. When hasSearch
     * is true only the button text changes and the description keeps its previous text.
     */
    private void setMsg(int count) {
        if (hasSearch) {
            tvOk.setText("取消筛选");

        } else {
            tvDes.setText("请选择下面时间段筛选合适的商家");
            tvOk.setText("去筛选");
        }
    }

    LoadingPopupView loadingPopup;

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        String starSelectText = tvStartSelect.getText().toString().trim();
        String endSelectText = tvEndSelect.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tvOk:
                // The loading popup is shown and dismissed within this one handler, around the
                // synchronous updates below.
                loadingPopup = (LoadingPopupView) new XPopup.Builder(getContext())
                        .dismissOnBackPressed(false)
                        .isViewMode(false)
                        .asLoading("岗位筛选中...");
                loadingPopup.show();
                // The flag is flipped before the branch below. When the flip turns the filter off,
                // the local times are widened to the full-day range.
                hasSearch = !hasSearch;
                if (!hasSearch) {
                    starSelectText = "00:00:00";
                    endSelectText = "23:30:00";
                }

                //如果是取消查询的话
                if (tvOk.getText().equals("取消筛选")) {
                    // Cancelling empties the adapter's selection and the tag list and redraws the
                    // strip, then nulls all three Constant fields so consumers see no filter.
                    positionSet = MultipleRecyclerAdapter.clearPositionSet();
                    checkTYpeNameSet.clear();
                    mAdapter.notifyDataSetChanged();
                    Constant.start = null;
                    Constant.end = null;
                    Constant.checkTYpeNameSet = null;
                } else {
                    // The pickers write HH:mm, so appending ":00" gives HH:mm:ss; for example
                    // "09:30" becomes "09:30:00".
                    Constant.start = starSelectText + ":00";
                    Constant.end = endSelectText + ":00";
                    Constant.checkTYpeNameSet = checkTYpeNameSet.toArray(new String[checkTYpeNameSet.size()]);
                }

                // The payload is empty; the event only tells subscribers to reload using the
                // Constant fields set just above.
                LiveEventBus.get("selectIconList").post("");
                setMsg(0);
                loadingPopup.dismiss();
                break;
            case R.id.tvStartSelect:
                // Times may only be edited while no filter is applied; otherwise the user must
                // cancel first.
                if (hasSearch) {
                    ToastUtils.showLongToast("请先取消筛选,在编辑时间");
                    return;
                }
                // Presets the picker to the time shown in the field, which must stay in HH:mm form
                // for this parse.
                calendar.setTime(DateUtils.formatStringToDate(starSelectText, "HH:mm"));
                // In the picker's type array only the hour and minute columns are enabled. Picking
                // a time writes it back as HH:mm and clears hasSearch.
                new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String date2String = DateUtils.formatDateToString(date, "yyyy-MM-dd HH:mm:ss");
                        String time = DateUtils.formatDateToString(date, "HH:mm");
                        tvStartSelect.setText(time);
                        hasSearch = false;
                        setMsg(0);
                    }
                }).setType(new boolean[]{false, false, false, true, true, false}).setDate(calendar).setTitleText("请选择开始时间")
                        .build().show();
                break;

            case R.id.tvEndSelect:
                if (hasSearch) {
                    ToastUtils.showLongToast("请先取消筛选,在编辑时间");
                    return;
                }
                // Same flow as the start picker, but it reads and writes the end field.
                calendar.setTime(DateUtils.formatStringToDate(tvEndSelect.getText().toString().trim(), "HH:mm"));
                new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String date2String = DateUtils.formatDateToString(date, "yyyy-MM-dd HH:mm:ss");
                        String time = DateUtils.formatDateToString(date, "HH:mm");
                        tvEndSelect.setText(time);
                        hasSearch = false;
                        setMsg(0);
                    }
                }).setType(new boolean[]{false, false, false, true, true, false}).setDate(calendar).setTitleText("请选择结束时间")
                        .build().show();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        tvDes.setText("请选择下面时间段筛选合适的商家");
        // Resetting the static flag here also affects any other instance that reads it.
        hasSearch = false;
        setMsg(0);
        StringBuilder s = new StringBuilder();
        s.append("今天及未来");
        s.append(searchDayStep - 1);
        s.append("天");
        tvDay.setText(s);
        initRecyclerData();
    }

    public void setTitle(String title) {
        tvMsg.setText(title);
    }

    private void initRecyclerData() {
        mListData = new ArrayList<>();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        // Builds one entry per day offset i from 0 to searchDayStep - 1. Each entry holds the full
        // yyyy-MM-dd date, the day of month, and a weekday label that DateUtils.getWeek derives
        // from the offset i.
        for (int i = 0; i < searchDayStep; i++) {
            Date today = new Date(System.currentTimeMillis());
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(today);
            // Calendar.add rolls over month and year boundaries, so on a month's last day i = 1
            // yields day "01" of the next month.
            calendar.add(Calendar.DATE, i);  //把日期往后推 i 天
            Date time = calendar.getTime();
            String todayStr1 = sdf1.format(time);
            String todayStr2 = sdf2.format(time);
            mListData.add(new ScreeningDateBean(todayStr2, todayStr1, DateUtils.getWeek(i)));
        }
        // A new adapter is created on each call, so the click listener has to be attached again
        // right after.
        mAdapter = new MultipleRecyclerAdapter(mContext, mListData);
        rc_date_select.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new MultipleRecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                addOrRemove(position);
            }

            @Override
            public void OnItemLongClick(View view, int position) {


            }
        });
    }

    private void addOrRemove(int position) {
        // The set is fetched from the adapter again before toggling, so the change lands in the
        // set the adapter currently draws from.
        positionSet = MultipleRecyclerAdapter.getPositionSet();
        if (positionSet.contains(position)) {
            positionSet.remove(position);
            // List.remove(Object) removes only the first matching tag id; the toggle keeps at most
            // one copy per selected day.
            checkTYpeNameSet.remove(mListData.get(position).getTagId());
        } else {
            positionSet.add(position);
            checkTYpeNameSet.add(mListData.get(position).getTagId());
        }
        // Both branches redraw the whole strip to show the new selection; only the empty case also
        // sets selectMode to false.
        if (positionSet.size() == 0) {
            mAdapter.notifyDataSetChanged();
            selectMode = false;
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getType() {
        // Fixed type code returned for this panel.
        return 7;
    }
}
