/*
 * Displays wallet job entries, each with a remote head image, a card name, occName, a coloured
 * salary string and a time string. Views are resolved once per holder in initView. bindDada then
 * loads the image through ImageLoader and copies the item's strings into the row unchanged, with
 * no calculation of its own.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.WalletWaterBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class WalletWaterOneAdapter extends RvBaseAdapter<WalletWaterBean.JobItemListDTO> {

    public WalletWaterOneAdapter(Context context, OnItemClickListener<WalletWaterBean.JobItemListDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }


    @Override
    protected RvBaseHolder<WalletWaterBean.JobItemListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<WalletWaterBean.JobItemListDTO>(inflate(R.layout.a_item_wwo, parent)) {
            private ImageView ivHead;
            private TextView tvTitle;
            private TextView tvTime;
            private TextView tvMoney;
            private TextView tvMoneyTime;


            @Override
            public void initView() {
                ivHead = findViewById(R.id.ivHead);
                tvTitle = findViewById(R.id.tvTitle);
                tvTime = findViewById(R.id.tvTime);
                tvMoney = findViewById(R.id.tvMoney);
                tvMoneyTime = findViewById(R.id.tvMoneyTime);

            }

            @Override
            public void onItemClick(WalletWaterBean.JobItemListDTO redEnvelopesBean) {
                super.onItemClick(redEnvelopesBean);

            }

            @Override
            public void bindDada(WalletWaterBean.JobItemListDTO item, RvBaseAdapter adapter, int position) {
                // The loader is built around the target view and configured with radius 20 and
                // CENTER_CROP before it is handed headUrl, which is passed through as is.
                ImageLoader.with(ivHead).setRadius(20)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(item.headUrl);
                tvTitle.setText(item.cardName);
                // The view named tvTime receives occName. The actual time string, timeStr, goes to
                // tvMoneyTime further down.
                tvTime.setText(item.occName);
                tvMoney.setText(item.costSalary);
                // textColor has to parse with Color.parseColor, for example "#00AA00". A value it
                // cannot parse throws while the row binds.
                tvMoney.setTextColor(Color.parseColor(item.textColor));
                tvMoneyTime.setText(item.timeStr);

            }
        };
    }


}
