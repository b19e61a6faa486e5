/*
 * Draws the options of a multiple-choice question as rows, each with its text and a checkbox-style
 * icon. The click listener passed to the constructor toggles the option flags, and the owning row
 * then refreshes this list.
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

public class OcpHander2Adapter extends RvBaseAdapter<COcpTwoBean.GraPosterListDTO.OptionContentDTO> {
    public OcpHander2Adapter(Context context, OnItemClickListener<COcpTwoBean.GraPosterListDTO.OptionContentDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<COcpTwoBean.GraPosterListDTO.OptionContentDTO> initViewHolder(ViewGroup parent, int viewType) {
        // One row layout serves every option, so viewType is not used.
        return new RvBaseHolder<COcpTwoBean.GraPosterListDTO.OptionContentDTO>(inflate(R.layout.a_item_survey_hander2, parent)) {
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
                // The checked and unchecked icons here differ from the single-choice ones. Each
                // option's icon depends only on its own isChecked flag.
                if (option.isChecked) {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_duoxuan_lan).into(is_ckb);
                } else {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_duoxuan_hui).into(is_ckb);
                }
            }
        };
    }
}
