/*
 * Binds one ShopiconListBean to a row of the left list: name, distance, a circular icon, a
 * selection marker and a red-packet badge. The selected flag shows the marker and switches both
 * texts between two colours resolved once per holder. Two flags choose the badge image and whether
 * it shows.
 */
package com.valnedor.customer.ui.view.doublelist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.ShopiconListBean;
import com.valnedor.customer.ui.view.doublelist.SimpleRecyclerAdapter;
import com.valnedor.customer.ui.view.doublelist.SimpleViewHolder;
import com.valnedor.imageloader.ImageLoader;

public class LeftViewHolder extends SimpleViewHolder<ShopiconListBean> {

    private final TextView tvName;
    private final View view;
    private final ImageView imageView3;
    private final ImageView iv_icon;
    private final TextView tv_distance;
    /**
     * Colour for selected rows; despite the field name it resolves R.color.white.
     */
    int yellowColor = ContextCompat.getColor(getContext(), R.color.white);
    int blackColor = ContextCompat.getColor(getContext(), R.color.color_666666);

    public LeftViewHolder(View itemView, SimpleRecyclerAdapter<ShopiconListBean> adapter) {
        super(itemView, adapter);
        tvName = itemView.findViewById(R.id.tv_left);
        tv_distance = itemView.findViewById(R.id.tv_distance);
        iv_icon = itemView.findViewById(R.id.iv_icon);
        imageView3 = itemView.findViewById(R.id.imageView3);
        view = itemView.findViewById(R.id.view);
    }

    @Override
    protected void refreshView(ShopiconListBean data) {
        tvName.setText(data.compName);
        tv_distance.setText(data.distanceStr);
        // Loads the icon cropped to a circle.
        ImageLoader.with(iv_icon).setCircle(true).into(data.icon);
        view.setVisibility(data.isSelected ? View.VISIBLE : View.GONE);
        tvName.setTextColor(data.isSelected ? yellowColor : blackColor);
        tv_distance.setTextColor(data.isSelected ? yellowColor : blackColor);
        // The holiday flag wins over hasRedFee: the badge shows the holiday image whatever
        // hasRedFee holds.
        if (data.hasHolidayMultiple) {
            imageView3.setVisibility(View.VISIBLE);
            imageView3.setBackgroundResource(R.mipmap.iv_rcb_hongbao_jjr);
        } else {
            // The default image is set even when the badge ends up hidden, so a recycled row never
            // keeps the holiday image.
            imageView3.setBackgroundResource(R.mipmap.iv_rcb_hongbao_bg);
            if (data.hasRedFee) {
                imageView3.setVisibility(View.VISIBLE);
            } else {
                imageView3.setVisibility(View.GONE);
            }
        }
    }
}
