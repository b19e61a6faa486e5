/*
 * Draws the answer choices of a multi-select survey question with the same cell styling as the
 * single-select adapter. It only renders: any number of choices can have isChecked set by
 * RealSurveyAdapter's Holder2, which toggles them on tap, and each checked one is drawn
 * highlighted when the list is bound again.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CQAListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

/**
 * 多选
 **/
public class RealSurveyHander2Adapter extends RvBaseAdapter<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO> {
    public RealSurveyHander2Adapter(Context context, OnItemClickListener<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO>(inflate(R.layout.a_item_realsurvey_hander2, viewGroup)) {

            private TextView tv_hit;
            private RelativeLayout rc_d;
            @Override
            public void initView() {
                rc_d = findViewById(R.id.rc_d);
                tv_hit = findViewById(R.id.tv_hit);
            }

            @Override
            public void bindDada(CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO s, RvBaseAdapter adapter, int position) {
                tv_hit.setText(s.content);
                // Checked choices get color_131 on bg_change_qianlan_4, the rest color_333333 on
                // a_bg_qian_lan_nei_w; setting both in each branch keeps a recycled cell from
                // showing a previous choice's state.
                if (s.isChecked) {
                    tv_hit.setTextColor(mContext.getResources().getColor(R.color.color_131));
                    rc_d.setBackgroundResource(R.drawable.bg_change_qianlan_4);
                } else {
                    tv_hit.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    rc_d.setBackgroundResource(R.drawable.a_bg_qian_lan_nei_w);
                }
            }
        };
    }
}
