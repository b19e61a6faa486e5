/*
 * Renders one WeekViewEvent by inflating calendar_week_event and filling its text labels and badge
 * images from the event's fields. setTime stores a value that setWeekViewEvent reads to decide
 * whether the count label shows, so setTime must run before setWeekViewEvent for it to take
 * effect. setWeekViewEvent stores the event, which getWeekViewEvent returns, then sets background,
 * text and visibility of each child.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.calender.R;
import com.valnedor.calender.weekview.WeekViewEvent;

public class CalendarEventView extends SpanData {

    private TextView tvName;
    private TextView tvMsg;
    private TextView tvCount;

    private TextView tvOrderSource;
    private TextView tvCname;
    private ImageView ivRedOrder;
    private ImageView ivFestivalOrder;

    private WeekViewEvent weekViewEvent;
    /**
     * Read only in setWeekViewEvent and compared with 60; it stays zero until setTime is called,
     * which keeps the count label hidden.
     */
    private long time;

    public CalendarEventView(Context context) {
        this(context, null);
    }

    public CalendarEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.calendar_week_event, this, true);
        tvName = findViewById(R.id.tvName);
        tvMsg = findViewById(R.id.tvMsg);
        tvCount = findViewById(R.id.tvCount);
        ivRedOrder = findViewById(R.id.ivRedOrder);
        ivFestivalOrder = findViewById(R.id.ivFestivalOrder);
        tvCname = findViewById(R.id.tvCname);
        tvOrderSource = findViewById(R.id.tvOrderSource);
    }


    public void setTime(long hou) {
        this.time = hou;
    }

    public void setWeekViewEvent(WeekViewEvent weekViewEvent) {
        this.weekViewEvent = weekViewEvent;
        // A null event is stored, but the children keep whatever the previous bind gave them.
        if (weekViewEvent == null) {
            return;
        }
        // A non-zero color takes priority over the background resource; when both are zero the
        // background is left as it was.
        if (weekViewEvent.getColor() != 0) {
            setBackgroundColor(weekViewEvent.getColor());
        } else if (weekViewEvent.getBackResource() != 0) {
            setBackgroundResource(weekViewEvent.getBackResource());
        }
        if (weekViewEvent.getBottomBackResource() != 0) {
            tvCount.setBackgroundResource(weekViewEvent.getBottomBackResource());
        }
        // The job-name line shows only when the name is non-empty and the event does not ask for
        // the bottom label.
        if (!TextUtils.isEmpty(weekViewEvent.getJobName()) && !weekViewEvent.isNeadBottom()) {
            tvMsg.setVisibility(VISIBLE);
        } else {
            tvMsg.setVisibility(GONE);
        }
        tvMsg.setText(weekViewEvent.getJobName());
        tvName.setText(weekViewEvent.getName());
        // tvCname gets the event name first, then the cName check below overwrites it or hides it.
        tvCname.setText(weekViewEvent.getName());
        tvCount.setText(weekViewEvent.getBottomDes());

        if(!TextUtils.isEmpty(weekViewEvent.cName)) {
            tvCname.setVisibility(VISIBLE);
            tvCname.setText(weekViewEvent.cName);
        }else {
            tvCname.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(weekViewEvent.orderSource)) {
            tvOrderSource.setVisibility(VISIBLE);
            tvOrderSource.setText(weekViewEvent.orderSource);
        }else {
            tvOrderSource.setVisibility(GONE);
        }

        // The count label needs both a count above one and time above 60, e.g. count 3 with time
        // 45 stays hidden.
        if (weekViewEvent.getCount() <= 1) {
            tvCount.setVisibility(GONE);
        } else {
            if (time > 60) {
                tvCount.setVisibility(VISIBLE);
            } else {
                tvCount.setVisibility(GONE);
            }
        }

        // A holiday multiple always shows the red badge with the holiday image; otherwise the
        // regular image is set and isRedOrder alone decides visibility.
        if (weekViewEvent.hasHolidayMultiple) {
            ivRedOrder.setVisibility(VISIBLE);
            ivRedOrder.setBackgroundResource(R.mipmap.iv_rcb_hongbao_jjr);//修改节假日时候背景色
        } else {
            ivRedOrder.setBackgroundResource(R.mipmap.iv_rcb_hongbao_bg);
            if (weekViewEvent.isRedOrder) {
                ivRedOrder.setVisibility(VISIBLE);
            } else {
                ivRedOrder.setVisibility(GONE);
            }
        }

        if (weekViewEvent.isFestivalOrder) {
            Log.i("zphcj","显示");
            ivFestivalOrder.setVisibility(VISIBLE);
            // orderMultiple 1 to 3 picks the matching iv_dl image; any other value, including 0,
            // falls back to iv_dl0.
            switch (weekViewEvent.orderMultiple) {
                case 1://修改节假日时候背景色
                    ivFestivalOrder.setBackgroundResource(R.mipmap.iv_dl1);
                    break;
                case 2:
                    ivFestivalOrder.setBackgroundResource(R.mipmap.iv_dl2);
                    break;
                case 3:
                    ivFestivalOrder.setBackgroundResource(R.mipmap.iv_dl3);
                    break;
                default:
                    ivFestivalOrder.setBackgroundResource(R.mipmap.iv_dl0);
                    break;
            }
        } else {
            Log.i("zphcj","不显示");
            ivFestivalOrder.setVisibility(GONE);
        }
    }

    public WeekViewEvent getWeekViewEvent() {
        return weekViewEvent;
    }
}
