/*
 * Renders account flow entries as rows with a time, a bill description, an amount and a fixed
 * income or expense label. The item marked current also gets a highlighted background and a
 * visible hand icon. Views are looked up once in initView, and bindDada resets every
 * state-dependent property on each bind, so a reused holder carries nothing over from an earlier
 * item.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.WalletWaterBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class WalletWaterTwoAdapter extends RvBaseAdapter<WalletWaterBean.AccountFlowListDTO> {

    public WalletWaterTwoAdapter(Context context, OnItemClickListener<WalletWaterBean.AccountFlowListDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }


    @Override
    protected RvBaseHolder<WalletWaterBean.AccountFlowListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<WalletWaterBean.AccountFlowListDTO>(inflate(R.layout.a_item_wwotwo, parent)) {
            private ImageView iv_hand;
            private TextView tv_time;
            private TextView tv_type;
            private TextView tv_money;
            private TextView cost;
            private RelativeLayout rv_hit;


            @Override
            public void initView() {
                iv_hand = findViewById(R.id.iv_hand);
                tv_time = findViewById(R.id.tv_time);
                tv_type = findViewById(R.id.tv_type);
                tv_money = findViewById(R.id.tv_money);
                rv_hit = findViewById(R.id.rv_hit);
                cost = findViewById(R.id.cost);

            }

            @Override
            public void onItemClick(WalletWaterBean.AccountFlowListDTO redEnvelopesBean) {
                super.onItemClick(redEnvelopesBean);

            }

            @Override
            public void bindDada(WalletWaterBean.AccountFlowListDTO item, RvBaseAdapter adapter, int position) {
                // The rv_hit background and iv_hand visibility are set in both branches, so they
                // always follow the bound item.
                if (item.curItem){
                    rv_hit.setBackgroundResource(R.drawable.bg_line_huang_5);
                    iv_hand.setVisibility(View.VISIBLE);
                }else {
                    // Resource id 0 clears the background, removing the highlight drawable from a
                    // holder that earlier showed the current item.
                    rv_hit.setBackgroundResource(0);
                    // GONE rather than INVISIBLE also frees the icon's space in the row layout.
                    iv_hand.setVisibility(View.GONE);
                }
                // The label depends only on cost: true shows 支出 (expense) and false shows 收入
                // (income). Both branches write it, so a recycled row never keeps the old label.
                if (item.cost){
                    cost.setText("支出");
                }else {
                    cost.setText("收入");
                }
                // These fields take the item's strings as they are. Unlike the other wallet
                // adapters, no colour is applied to the amount here.
                tv_time.setText(item.timeStr);
                tv_type.setText(item.billTypeDesc);
                tv_money.setText(item.feeStr);

            }
        };
    }


}
