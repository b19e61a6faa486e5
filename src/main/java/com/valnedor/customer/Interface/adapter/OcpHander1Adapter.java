/*
 * Draws the options of a single-choice question as rows, each with its text and a selection icon.
 * Clicks are reported to the listener passed to the constructor, and the listener decides how the
 * isChecked flags change.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.COcpTwoBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.bumptech.glide.Glide;

public class OcpHander1Adapter extends RvBaseAdapter<COcpTwoBean.GraPosterListDTO.OptionContentDTO> {
    public OcpHander1Adapter(Context context, OnItemClickListener<COcpTwoBean.GraPosterListDTO.OptionContentDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<COcpTwoBean.GraPosterListDTO.OptionContentDTO> initViewHolder(ViewGroup parent, int viewType) {
        // Every option uses one row layout, so viewType is ignored.
        return new RvBaseHolder<COcpTwoBean.GraPosterListDTO.OptionContentDTO>(inflate(R.layout.a_item_survey_hander1, parent)) {
            private ImageView is_ckb;
            private TextView tv_hit;

            @Override
            public void initView() {
                is_ckb = findViewById(R.id.is_ckb);
                tv_hit = findViewById(R.id.tv_hit);
            }

            @Override
            public void bindDada(COcpTwoBean.GraPosterListDTO.OptionContentDTO option, RvBaseAdapter adapter, int position) {
                tv_hit.setText(option.val);
                // The icon reflects only the option's isChecked flag. A change shows up only after
                // the list is refreshed with updated beans.
                if (option.isChecked) {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_select).into(is_ckb);
                } else {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_onselect).into(is_ckb);
                }
            }

            @Override
            public void onItemClick(COcpTwoBean.GraPosterListDTO.OptionContentDTO bean) {
                super.onItemClick(bean);
            }
        };
    }
}
