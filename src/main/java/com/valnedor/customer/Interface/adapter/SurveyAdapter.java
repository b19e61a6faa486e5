/*
 * Shows survey questions and writes the user's answers straight onto the question and selection
 * objects. getItemViewType maps each question's questionModel to a view type, and initViewHolder
 * turns that type into a holder. Holder1 gives single-choice behaviour; Holder2 toggles choices
 * independently. Each holder owns an inner list of selections. Its click handler edits isChecked
 * on the bound question's selections, sets the question's isOK, and asks for a full refresh so the
 * rows redraw.
 */
package com.valnedor.customer.Interface.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CQAListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class SurveyAdapter extends RvBaseAdapter<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> {


    public SurveyAdapter(Context mContext, OnItemClickListener<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> itemClickListener) {
        super(mContext, itemClickListener);
    }

    @Override
    protected RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> initViewHolder(ViewGroup parent, int viewType) {
        // default is grouped with case 1, so a type with no case of its own, such as 0 or 6,
        // builds a Holder1.
        switch (viewType) {
            default:
            case 1:
                return new Holder1(parent);

            case 2:
                return new Holder2(parent);
            case 3:


            case 4:


            case 5:


        }
        return new Holder1(parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Switching on a String requires questionModel to be non-null. Mapping: "1" gives type 2
        // (Holder2), "2" to "4" give types 3 to 5, and any other value gives type 1 (Holder1).
        String questionModel = getDatas().get(position).questionModel;
        switch (questionModel) {

            case "1":
                return 2;
            case "2":
                return 3;
            case "3":
                return 4;
            case "4":
                return 5;
        }
        return 1;
    }

    /**
     * Single-choice question row: the inner adapter lists the selections, and a tap leaves exactly
     * one of them checked.
     */
    private class Holder1 extends RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> {
        public Holder1(ViewGroup viewGroup) {

            super(inflate(R.layout.a_item_survey_1, viewGroup));
        }

        private SurveyHander1Adapter holder1Adapter;
        private RecyclerView rv_pro1;
        private TextView tvTitle;
        private TextView tvTitleDesc;

        @Override
        public void initView() {
            rv_pro1 = findViewById(R.id.rv_pro1);
            rv_pro1.setLayoutManager(new LinearLayoutManager(mContext));
            holder1Adapter = new SurveyHander1Adapter(mContext, new OnItemClickListener<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO>() {
                @Override
                public void itemClick(CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO data, int position, View view, RvBaseAdapter adapter) {
                    // Clearing every entry first leaves only the tapped one checked. Example: with
                    // A checked and B, C unchecked, tapping C turns A off and C on, and isOK
                    // becomes true.
                    for (int i = 0; i < getData().selections.size(); i++) {
                        getData().selections.get(i).isChecked = false;
                    }
                    getData().selections.get(position).isChecked = true;

                    getData().isOK = true;

                    // Only the model was edited above; this refresh redraws the rows so the checks
                    // shown follow isChecked.
                    notifyDataSetChanged();
                }
            });

            rv_pro1.setAdapter(holder1Adapter);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitleDesc = findViewById(R.id.tvTitleDesc);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void bindDada(CQAListBean.QuestionPagesDTO.PageQuestionsDTO pageQuestionsDTO, RvBaseAdapter adapter, int position) {
            tvTitle.setText(pageQuestionsDTO.content);
            tvTitleDesc.setText(pageQuestionsDTO.desc);
            // Refills the inner adapter with this question's selections on every bind, since
            // holders are recycled across questions.
            holder1Adapter.refreshNew(pageQuestionsDTO.selections);

        }
    }

    /**
     * Multi-choice question row: it reuses Holder1's layout and list id but uses
     * SurveyHander2Adapter and a toggling tap rule.
     */
    private class Holder2 extends RvBaseHolder<CQAListBean.QuestionPagesDTO.PageQuestionsDTO> {
        public Holder2(ViewGroup viewGroup) {

            super(inflate(R.layout.a_item_survey_1, viewGroup));
        }

        private SurveyHander2Adapter holder2Adapter;
        private RecyclerView rv_pro2;
        private TextView tvTitle;
        private TextView tvTitleDesc;

        @Override
        public void initView() {
            rv_pro2 = findViewById(R.id.rv_pro1);
            rv_pro2.setLayoutManager(new LinearLayoutManager(mContext));
            holder2Adapter = new SurveyHander2Adapter(mContext, new OnItemClickListener<CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO>() {
                @Override
                public void itemClick(CQAListBean.QuestionPagesDTO.PageQuestionsDTO.SelectionsDTO data, int position, View view, RvBaseAdapter adapter) {
                    // Flips only the tapped entry and leaves the others as they are.
                    if (getData().selections.get(position).isChecked) {
                        getData().selections.get(position).isChecked = false;
                    } else {
                        getData().selections.get(position).isChecked = true;
                    }


                    // isOK is recomputed from scratch and is true when at least one entry is
                    // checked. Example: with only A checked, tapping A unchecks it, the scan finds
                    // none, and isOK becomes false.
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

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void bindDada(CQAListBean.QuestionPagesDTO.PageQuestionsDTO pageQuestionsDTO, RvBaseAdapter adapter, int position) {
            tvTitle.setText(pageQuestionsDTO.content);
            tvTitleDesc.setText(pageQuestionsDTO.desc);
            holder2Adapter.refreshNew(pageQuestionsDTO.selections);

        }
    }


}
