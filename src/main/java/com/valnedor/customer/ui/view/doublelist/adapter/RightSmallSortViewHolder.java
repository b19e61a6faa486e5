/*
 * Binds one CalenderByListBean to a small-sort row on the right: start time, duration, salary, a
 * circular icon and a red-packet badge. The badge follows the same flag rules as the left list.
 */
package com.valnedor.customer.ui.view.doublelist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CalenderByListBean;
import com.valnedor.customer.ui.view.doublelist.SimpleRecyclerAdapter;
import com.valnedor.customer.ui.view.doublelist.SimpleViewHolder;
import com.valnedor.imageloader.ImageLoader;

public class RightSmallSortViewHolder extends SimpleViewHolder<CalenderByListBean> {

    private final ImageView red;
    private final TextView textView36;
    private final ImageView iv_occIcon;
    private final TextView textView15;
    private final TextView textView16;

    public RightSmallSortViewHolder(View itemView, SimpleRecyclerAdapter<CalenderByListBean> adapter) {
        super(itemView, adapter);
        textView15 = itemView.findViewById(R.id.textView15);
        textView16 = itemView.findViewById(R.id.textView16);
        iv_occIcon = itemView.findViewById(R.id.iv_occIcon);
        textView36 = itemView.findViewById(R.id.textView36);
        red = itemView.findViewById(R.id.red);
    }

    @Override
    protected void refreshView(CalenderByListBean data) {
        textView15.setText(data.fromTime);
        textView16.setText(data.timeLong);
        textView36.setText(data.salary);
        ImageLoader.with(iv_occIcon).setCircle(true).into(data.occIcon);
        // hasHolidayMultiple takes priority: the holiday image shows regardless of hasRedFee.
        if (data.hasHolidayMultiple) {
            red.setVisibility(View.VISIBLE);
            red.setBackgroundResource(R.mipmap.iv_rcb_hongbao_jjr);
        } else {
            // Resets to the default image before deciding visibility, so a recycled row does not
            // keep the holiday image.
            red.setBackgroundResource(R.mipmap.iv_rcb_hongbao_bg);
            if (data.hasRedFee) {
                red.setVisibility(View.VISIBLE);
            } else {
                red.setVisibility(View.GONE);
            }
        }
    }
}
