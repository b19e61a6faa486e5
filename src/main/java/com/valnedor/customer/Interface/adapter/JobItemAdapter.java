/*
 * Shows a selectable list of job entries, each with a rounded cover image, company and occupation
 * names and a bottom status line whose color and text come from the item's bottomConfig. Tapping a
 * row makes it the only checked item and refreshes the list, and binding gives the checked row a
 * highlighted background. When bottomConfig asks for a countdown, the status line shows the time
 * between now and exFromTime, formatted by formatTime as hours, minutes and seconds.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.JobItemBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JobItemAdapter extends RvBaseAdapter<JobItemBean.JobItemsDTO> {
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Parses exFromTime in the device's default time zone; the server string must match this
     * pattern exactly, or parse throws ParseException.
     */
    private SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public JobItemAdapter(Context context, OnItemClickListener<JobItemBean.JobItemsDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<JobItemBean.JobItemsDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<JobItemBean.JobItemsDTO>(inflate(R.layout.a_item_jobitem, parent)) {
            private TextView tvRoomState;
            private ImageView img;
            private RelativeLayout rv_hit;
            private TextView tvOccname;
            private TextView tv_dangqian;

            @Override
            public void initView() {
                rv_hit = findViewById(R.id.rv_hit);
                img = findViewById(R.id.img);
                tvRoomState = findViewById(R.id.tvRoomState);
                tvOccname = findViewById(R.id.tvOccname);
                tv_dangqian = findViewById(R.id.tv_dangqian);
            }

            @Override
            public void onItemClick(JobItemBean.JobItemsDTO s) {
                super.onItemClick(s);
                // Clears the flag on every item before setting the clicked one, so at most one
                // item is checked when refresh runs.
                for (int i = 0; i < getDatas().size(); i++) {
                    getDatas().get(i).isCheck = false;
                }
                s.isCheck = true;
                refresh();
            }

            @Override
            public void bindDada(JobItemBean.JobItemsDTO s, RvBaseAdapter baseAdapter, int position) {
                ImageLoader.with(img).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(s.headUrl);
                if (!s.isCheck) {
                    rv_hit.setBackgroundResource(R.color.color_109);
                } else {
                    rv_hit.setBackgroundResource(R.drawable.bg_line_lan_9);
                }
                tvRoomState.setText(s.compName);
                tvOccname.setText(s.occName);
                // bottomConfig must be non-null for every item, and parseColor throws
                // IllegalArgumentException for a color string it does not recognize.
                tv_dangqian.setTextColor(Color.parseColor(s.bottomConfig.color));
                if (s.bottomConfig.timeCountDown) {
                    try {
                        Date date = new Date();
                        // Milliseconds from exFromTime to now; the value is negative while the
                        // start time still lies ahead.
                        long jj = date.getTime() - simpleDateFormat1.parse(s.bottomConfig.exFromTime).getTime();
                        // Integer division drops the millisecond remainder and abs makes a future
                        // start and a past one both show a positive duration, e.g. a start 90.5
                        // seconds ahead gives -90500 ms, then -90, then 90, which shows as
                        // 00:01:30.
                        tv_dangqian.setText(formatTime(Math.abs(jj / 1000)) + "(后开始)");
                    } catch (ParseException e) {
                        ToastUtils.showShortToast("cuwoiu");
                        e.printStackTrace();
                    }
                } else {
                    tv_dangqian.setText(s.bottomConfig.text);
                }
            }
        };
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds, e.g. 3725 gives 1, 2
     * and 5 and returns "01:02:05"; hours are not capped, so 360000 seconds returns "100:00:00".
     */
    public String formatTime(long ss) {
        long hour = ss / 3600;
        long minute = ss % 3600 / 60;
        long second = ss % 3600 % 60;
        String strHour = hour > 9 ? "" + hour : "0" + hour;
        String strMinute = minute > 9 ? "" + minute : "0" + minute;
        String strSecond = second > 9 ? "" + second : "0" + second;
        return strHour + ":" + strMinute + ":" + strSecond;
    }
}
