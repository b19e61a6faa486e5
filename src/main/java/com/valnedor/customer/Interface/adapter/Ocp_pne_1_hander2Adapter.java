/*
 * Draws the options of one multiple-choice question, each row with its label and the
 * ic_duoxuan_lan or ic_duoxuan_hui icon chosen from the option's isChecked flag. Toggling is done
 * by the listener passed in, Holder2 in Ocp_one_1_Adapter, which then has the question rebound and
 * this list refilled.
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

//多选按钮适配器
public class Ocp_pne_1_hander2Adapter extends RvBaseAdapter<COcpOneBean.GraExtractListDTO.OptionContentDTO> {
    public Ocp_pne_1_hander2Adapter(Context context, OnItemClickListener<COcpOneBean.GraExtractListDTO.OptionContentDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<COcpOneBean.GraExtractListDTO.OptionContentDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<COcpOneBean.GraExtractListDTO.OptionContentDTO>(inflate(R.layout.a_item_survey_hander2, parent)) {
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
                // Every bind loads one of the two icons, so a recycled row loses the state of the
                // option it showed before.
                if (bean.isChecked) {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_duoxuan_lan).into(is_ckb);
                } else {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_duoxuan_hui).into(is_ckb);
                }
            }
        };


    }
}
