/*
 * Renders one page of survey questions, each as its content and desc above a three-column grid of
 * answer choices. getItemViewType picks the holder from questionModel: Holder2 gives multi-select
 * behaviour over RealSurveyHander2Adapter, Holder1 single-select over RealSurveyHander1Adapter.
 * The holders write the choice state into the shared question objects (isChecked on each
 * selection, isOK on the question), which is where the answers are kept and where isOK can be read
 * to tell whether a question has been answered.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CQAListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class RealSurveyAdapter extends RvBaseAdapter<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> {
    /**
     * Type value that initViewHolder maps to Holder1; getItemViewType also returns it for any
     * questionModel outside "1" to "4".
     */
    static final int VIEW_TYPE_EMPTY = 1;

    public RealSurveyAdapter(Context context, OnItemClickListener<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> initViewHolder(final ViewGroup parent, int i) {
        // Only types 1 and 2 are named; the types 3, 4 and 5 that getItemViewType returns for
        // questionModel "2", "3" and "4" fall to the default and also get Holder1.
        switch (i) {
            case VIEW_TYPE_EMPTY:
                return new Holder1(parent);
            case 2:
                return new Holder2(parent);
            default:
                return new Holder1(parent);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Switching on a String throws NullPointerException if questionModel is null. Example:
        // questionModel "1" gives type 2 and a Holder2, while "3" gives type 4, which
        // initViewHolder turns into Holder1.
        switch (getDatas().get(position).questionModel) {

            case "1":
                return 2;
            case "2":
                return 3;
            case "3":
                return 4;
            case "4":
                return 5;
            default: // 默认视图

                return VIEW_TYPE_EMPTY;
        }
    }

    private class Holder1 extends RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> {
        private RecyclerView rv_pro1;
        private RealSurveyHander1Adapter holder1Adapter;
        private TextView tvTitle;
        private TextView tvTitleDesc;

        public Holder1(ViewGroup viewGroup) {
            super(inflate(R.layout.a_item_survey_1, viewGroup));
        }

        @Override
        public void initView() {
            rv_pro1 = findViewById(R.id.rv_pro1);
            rv_pro1.setLayoutManager(new GridLayoutManager(mContext, 3));
            holder1Adapter = new RealSurveyHander1Adapter(mContext, new OnItemClickListener<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO>() {
                @Override
                public void itemClick(CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO selectionsDTO, int position, View view, RvBaseAdapter adapter) {
                    // Single-select: every choice is cleared before the tapped one is set.
                    // Example: with A checked, tapping C leaves A and B false and C true, and isOK
                    // becomes true because exactly one choice is now set.
                    for (int i = 0; i < getData().selections.size(); i++) {
                        getData().selections.get(i).isChecked = false;
                    }
                    getData().selections.get(position).isChecked = true;
                    getData().isOK = true;

                    // Choice colours are read from isChecked only when choices are bound, so a
                    // refresh is needed to redraw them after the flags change.
                    notifyDataSetChanged();
                }
            });
            rv_pro1.setAdapter(holder1Adapter);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitleDesc = findViewById(R.id.tvTitleDesc);
        }

        @Override
        public void bindDada(CQAListBean.QuestionPagesDTO.PageQuestionsDTO userProfessionSelect22Bean, RvBaseAdapter adapter, int position) {
            tvTitle.setText(userProfessionSelect22Bean.content);
            tvTitleDesc.setText(userProfessionSelect22Bean.desc);
            holder1Adapter.refreshNew(userProfessionSelect22Bean.selections);
        }
    }

    private class Holder2 extends RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> {
        private RecyclerView rv_pro2;
        private RealSurveyHander2Adapter holder2Adapter;
        private TextView tvTitle;
        private TextView tvTitleDesc;

        public Holder2(ViewGroup viewGroup) {
            super(inflate(R.layout.a_item_survey_1, viewGroup));
        }

        @Override
        public void initView() {
            rv_pro2 = findViewById(R.id.rv_pro1);
            rv_pro2.setLayoutManager(new GridLayoutManager(mContext, 3));
            holder2Adapter = new RealSurveyHander2Adapter(mContext, new OnItemClickListener<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO>() {
                @Override
                public void itemClick(CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO selectionsDTO, int position, View view, RvBaseAdapter adapter) {
                    // Multi-select: the tapped choice is toggled, then isOK is recomputed as
                    // whether any choice is still checked. Example: with only B checked, tapping B
                    // clears it, the scan finds none, and isOK stays false.
                    if (getData().selections.get(position).isChecked) {
                        getData().selections.get(position).isChecked = false;
                    } else {
                        getData().selections.get(position).isChecked = true;
                    }
                    getData().isOK = false;
                    for (int i = 0; i < getData().selections.size(); i++) {
                        if (getData().selections.get(i).isChecked) {
                            getData().isOK = true;
                        }
                    }

                    notifyDataSetChanged();
                }
            });
            rv_pro2.setAdapter(holder2Adapter);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitleDesc = findViewById(R.id.tvTitleDesc);
        }

        @Override
        public void bindDada(CQAListBean.QuestionPagesDTO.PageQuestionsDTO userProfessionSelect22Bean, RvBaseAdapter adapter, int position) {
            tvTitle.setText(userProfessionSelect22Bean.content);
            tvTitleDesc.setText(userProfessionSelect22Bean.desc);
            holder2Adapter.refreshNew(userProfessionSelect22Bean.selections);
        }
    }

}
