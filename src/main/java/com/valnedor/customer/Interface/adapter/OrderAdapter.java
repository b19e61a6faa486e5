/*
 * Shows a list of orders with load-more support, one row per ListDTO with start times, names, pay
 * text and a rounded image. The second status line depends on jobStatusCode. Code "-1" hides the
 * actual start time and shows jobStatusDesc in color_F44F3A. Any other code shows the start time
 * and actWorkTimeStr after a fixed label in color_666666.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.OrderListBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;

public class OrderAdapter extends RvBaseLoadMoreAdapter<OrderListBean.ListDTO> {
    public OrderAdapter(Context context, OnItemClickListener<OrderListBean.ListDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<OrderListBean.ListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<OrderListBean.ListDTO>(inflate(R.layout.a_item_order, parent)) {

            private TextView tv_exStartTime;
            private TextView tv_cName;
            private TextView tv_occName;
            private TextView tv_actStartTime;
            private TextView tv_money;
            private ImageView iv_cHeadKey;
            private TextView tv_actWorkTimeStr;

            @Override
            public void initView() {
                tv_exStartTime = findViewById(R.id.tv_exStartTime);
                tv_actWorkTimeStr = findViewById(R.id.tv_actWorkTimeStr);
                tv_cName = findViewById(R.id.tv_cName);
                tv_occName = findViewById(R.id.tv_occName);
                tv_actStartTime = findViewById(R.id.tv_actStartTime);
                tv_money = findViewById(R.id.tv_money);
                iv_cHeadKey = findViewById(R.id.iv_cHeadKey);
            }

            @Override
            public void bindDada(OrderListBean.ListDTO bean, RvBaseAdapter adapter, int position) {
                tv_exStartTime.setText(bean.exStartTime);
                // The view named for cName shows bName, and iv_cHeadKey below loads bHeadKey.
                tv_cName.setText(bean.bName);
                tv_occName.setText(bean.occName);
                tv_actStartTime.setText(bean.actStartTime);
                tv_money.setText(bean.salaryStr);

                // The image is cropped to fill the view with a corner radius of 20.
                ImageLoader.with(iv_cHeadKey).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(bean.bHeadKey);

                // jobStatusCode must be non-null, since equals is called on it. Both branches
                // reset visibility, text and color because rows are recycled: without the VISIBLE
                // reset, a row first bound to a "-1" order would keep the start time hidden for
                // later orders.
                if (bean.jobStatusCode.equals("-1")) {
                    tv_actStartTime.setVisibility(View.GONE);
                    tv_actWorkTimeStr.setText(bean.jobStatusDesc);
                    tv_actWorkTimeStr.setTextColor(mContext.getResources().getColor(R.color.color_F44F3A));
                } else {
                    tv_actStartTime.setVisibility(View.VISIBLE);
                    tv_actWorkTimeStr.setText("实际工作时长:" + bean.actWorkTimeStr);
                    tv_actWorkTimeStr.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }

            }
        };
    }
}
