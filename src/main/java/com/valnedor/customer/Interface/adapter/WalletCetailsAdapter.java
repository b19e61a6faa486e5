/*
 * Lists wallet bill entries, each row showing a description, a time, a coloured amount and an icon
 * picked by whether the entry is a cost. The holder finds its four views in initView, and bindDada
 * copies the entry's ready-made strings into them. No amount or date formatting happens here.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.WalletDetailPlusBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class WalletCetailsAdapter extends RvBaseAdapter<WalletDetailPlusBean.ListDTO> {

    public WalletCetailsAdapter(Context context, OnItemClickListener<WalletDetailPlusBean.ListDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }


    @Override
    protected RvBaseHolder<WalletDetailPlusBean.ListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<WalletDetailPlusBean.ListDTO>(inflate(R.layout.a_item_wailcetails, parent)) {
            private TextView tvTitle;
            private TextView tvTime;
            private TextView tvMoney;
            private ImageView ivHead;

            @Override
            public void initView() {
                tvTitle = findViewById(R.id.tvTitle);
                tvTime = findViewById(R.id.tvTime);
                tvMoney = findViewById(R.id.tvMoney);
                ivHead = findViewById(R.id.ivHead);
            }

            @Override
            public void onItemClick(WalletDetailPlusBean.ListDTO redEnvelopesBean) {
                super.onItemClick(redEnvelopesBean);

            }

            @Override
            public void bindDada(WalletDetailPlusBean.ListDTO item, RvBaseAdapter adapter, int position) {
                tvTitle.setText(item.billTypeDesc);
                tvMoney.setText(item.feeStr);
                // feeStrColor must be a colour string that Color.parseColor accepts, such as
                // "#FF0000" for red or "#80FF0000" with alpha. Any other value makes parseColor
                // throw IllegalArgumentException while the row binds.
                tvMoney.setTextColor(Color.parseColor(item.feeStrColor));
                tvTime.setText(item.createTime);
                // The icon is set as the background in both branches, so a recycled row shows
                // iv_wailet_1 for cost entries and iv_wailet_0 otherwise, never a leftover.
                if (item.cost) {
                    ivHead.setBackgroundResource(R.mipmap.iv_wailet_1);
                } else {
                    ivHead.setBackgroundResource(R.mipmap.iv_wailet_0);
                }
            }
        };
    }


}
