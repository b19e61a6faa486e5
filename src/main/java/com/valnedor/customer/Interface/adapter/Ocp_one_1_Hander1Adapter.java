/*
 * Draws the options of one single-choice question as rows with a label and an icon for the
 * option's isChecked flag. It changes no state itself. The listener passed to the constructor,
 * Holder1 in Ocp_one_1_Adapter, sets the flags, after which the question is rebound and this list
 * is refilled through refreshNew.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.COcpOneBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.bumptech.glide.Glide;

public class Ocp_one_1_Hander1Adapter extends RvBaseAdapter<COcpOneBean.GraExtractListDTO.OptionContentDTO> {
    public Ocp_one_1_Hander1Adapter(Context context, OnItemClickListener<COcpOneBean.GraExtractListDTO.OptionContentDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<COcpOneBean.GraExtractListDTO.OptionContentDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<COcpOneBean.GraExtractListDTO.OptionContentDTO>(inflate(R.layout.a_item_survey_hander1, parent)) {
            private ImageView is_ckb;
            private TextView tv_hit;

            @Override
            public void initView() {
                is_ckb = findViewById(R.id.is_ckb);
                tv_hit = findViewById(R.id.tv_hit);
            }

            @Override
            public void bindDada(COcpOneBean.GraExtractListDTO.OptionContentDTO bean, RvBaseAdapter adapter, int position) {
                tv_hit.setText(bean.val);
                // Both branches load an icon because holders are recycled; each bind must
                // overwrite the icon left by the option shown before.
                if (bean.isChecked) {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_select).into(is_ckb);
                } else {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_onselect).into(is_ckb);
                }
            }

            @Override
            public void onItemClick(COcpOneBean.GraExtractListDTO.OptionContentDTO data) {
                // Adds nothing beyond the base class handling of the click.
                super.onItemClick(data);
            }
        };
    }
}
