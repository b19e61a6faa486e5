/*
 * Shows survey options as rows of option text plus an icon chosen by the option's checked flag,
 * using its own row layout and icon pair. Views are looked up once in initView and reused by every
 * bindDada call on that holder.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CQAListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.bumptech.glide.Glide;

public class SurveyHander2Adapter extends RvBaseAdapter<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO> {
    public SurveyHander2Adapter(Context context, OnItemClickListener<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO>(inflate(R.layout.a_item_survey_hander2, parent)) {
            // These fields stay null until initView assigns them, so bindDada depends on that
            // lookup having already happened.
            private ImageView is_ckb;
            private TextView tv_hit;

            @Override
            public void initView() {
                is_ckb = findViewById(R.id.is_ckb);
                tv_hit = findViewById(R.id.tv_hit);
            }

            @Override
            public void bindDada(CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO item, RvBaseAdapter adapter, int position) {
                tv_hit.setText(item.content);

                // Setting an icon in each branch keeps recycled rows in step with the bound item:
                // checked loads ic_duoxuan_lan and unchecked loads ic_duoxuan_hui.
                if (item.isChecked) {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_duoxuan_lan).into(is_ckb);
                } else {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_duoxuan_hui).into(is_ckb);
                }
            }

        };
    }
}
