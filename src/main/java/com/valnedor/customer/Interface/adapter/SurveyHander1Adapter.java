/*
 * Renders survey answer options as rows, each pairing the option's text with an icon that reflects
 * its checked state. The adapter only supplies the row holder. The holder caches its two views in
 * initView, and bindDada fills them from each item, so initView must have run before any bind.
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

public class SurveyHander1Adapter extends RvBaseAdapter<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO> {

    public SurveyHander1Adapter(Context context, OnItemClickListener<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO> initViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates a_item_survey_hander1 against the parent, and this anonymous holder
        // owns the view references for that single row.
        return new RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO>(inflate(R.layout.a_item_survey_hander1, parent)) {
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

                // An icon is loaded in both branches, so a recycled row never keeps the previous
                // item's icon. isChecked true picks ic_work_pay_type_select and false picks
                // ic_work_pay_type_onselect.
                if (item.isChecked) {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_select).into(is_ckb);
                } else {
                    Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_onselect).into(is_ckb);
                }
            }

            @Override
            public void onItemClick(CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO proBean) {
                super.onItemClick(proBean);

            }
        };
    }
}
