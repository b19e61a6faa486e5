/*
 * Shows credit score log entries as a time, a description and a score, coloring the score by its
 * sign.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CreditBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

/**
 * 信用分记录适配器
 */

public class CreditAdapter extends RvBaseAdapter<CreditBean.ScoreLogDTO> {

    public CreditAdapter(Context context, OnItemClickListener<CreditBean.ScoreLogDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }
    @Override
    protected RvBaseHolder<CreditBean.ScoreLogDTO> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<CreditBean.ScoreLogDTO>(inflate(R.layout.a_item_my_credit,viewGroup)) {

            private TextView tv_itemTime;
            private TextView tv_itemDetail;
            private TextView tv_itemScore;

            @Override
            public void initView() {
                tv_itemTime=findViewById(R.id.tv_itemTime);
                tv_itemDetail=findViewById(R.id.tv_itemDetail);
                tv_itemScore=findViewById(R.id.tv_itemScore);

            }

            @Override
            public void bindDada(CreditBean.ScoreLogDTO item, RvBaseAdapter rvBaseAdapter, int i) {
                tv_itemTime.setText(item.itemTime);
                tv_itemDetail.setText(item.itemDetail);
                // Concatenating with an empty string builds the text from the number itself;
                // TextView.setText has an int overload that would read the value as a string
                // resource id instead.
                tv_itemScore.setText(""+item.itemScore);
                // Zero counts as non-negative, so scores of 0 and 5 get the first color and -3
                // gets the second.
                if (item.itemScore>=0){
                    tv_itemScore.setTextColor(mContext.getResources().getColor(R.color.color_19C13F));
                }else {
                    tv_itemScore.setTextColor(mContext.getResources().getColor(R.color.color_F44F3A));
                }

            }
        };
    }

}
