/*
 * Displays a list of quiz questions and records the user's answers on the question beans
 * themselves. Each question's type code picks a row holder, and each row nests its own
 * RecyclerView of options, driven by OcpHander1Adapter or OcpHander2Adapter. When an option is
 * clicked, the holder updates the bean's isChecked, isOK and dui flags and then calls
 * notifyDataSetChanged. That rebinds the rows, so bindDada hands the updated option list back to
 * the nested adapter and the option icons are redrawn.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.COcpTwoBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class OcpAdapter extends RvBaseAdapter<COcpTwoBean.GraPosterListDTO> {
    public OcpAdapter(Context context, OnItemClickListener<COcpTwoBean.GraPosterListDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<COcpTwoBean.GraPosterListDTO> initViewHolder(ViewGroup parent, int viewType) {

        // Only view types 1 and 2 have their own holder. Types 3 to 5, which getItemViewType can
        // also return, fall through to the default and are shown with a Holder1 as single-choice
        // rows.
        switch (viewType) {
            case INIT_MODEL_1:
                return new Holder1(parent);
            case INIT_MODEL_2:
                return new Holder2(parent);

        }
        return new Holder1(parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the bean's string type code to a view type: "0" gives 1, "1" gives 2, and so on up
        // to "4", which gives 5. Any other code falls back to 1.
        switch (getDatas().get(position).type) {
            case "0":
                return INIT_MODEL_1;
            case "1":
                return INIT_MODEL_2;
            case "2":
                return INIT_MODEL_3;
            case "3":
                return INIT_MODEL_4;
            case "4":
                return INIT_MODEL_5;
        }
        return INIT_MODEL_1;
    }

    /**
     * View type ids. RecyclerView only needs them to be distinct from each other.
     */
    private static final int INIT_MODEL_1 = 1;
    private static final int INIT_MODEL_2 = 2;
    private static final int INIT_MODEL_3 = 3;
    private static final int INIT_MODEL_4 = 4;
    private static final int INIT_MODEL_5 = 5;

    // Single-choice question: selecting an option clears the others
    private class Holder1 extends RvBaseHolder<COcpTwoBean.GraPosterListDTO> {
        private OcpHander1Adapter holder1Adapter;
        private RecyclerView rv_pro1;
        private TextView tvTitle;
        private TextView tvTitleDesc;

        /**
         * Holder1 and Holder2 inflate the same row layout and differ only in their nested adapter
         * and their click rule.
         */
        public Holder1(ViewGroup viewGroup) {
            super(OcpAdapter.this.inflate(R.layout.a_item_survey_1, viewGroup));
        }

        @Override
        public void initView() {
            rv_pro1 = findViewById(R.id.rv_pro1);
            rv_pro1.setLayoutManager(new LinearLayoutManager(mContext));
            // The listener is created once for each holder but reads getData() when the click
            // happens, so it acts on the question bound at that moment. When a row is recycled,
            // clicks land on the new question, not on the old one.
            holder1Adapter = new OcpHander1Adapter(mContext, new OnItemClickListener<COcpTwoBean.GraPosterListDTO.OptionContentDTO>() {
                @Override
                public void itemClick(COcpTwoBean.GraPosterListDTO.OptionContentDTO data, int position, View view, RvBaseAdapter adapter) {
                    // Clearing every option before checking the clicked one keeps exactly one
                    // option checked.
                    for (int i = 0; i < getData().optionContent.size(); i++) {
                        getData().optionContent.get(i).isChecked = false;
                    }
                    getData().optionContent.get(position).isChecked = true;
                    // isOK marks the question as answered.
                    getData().isOK = true;
                    // Only the first answer entry is compared. For example, with answer ["B"],
                    // tapping the option whose sign is "B" sets dui to true, and tapping any other
                    // option sets it to false.
                    if (getData().optionContent.get(position).sign.equals(getData().answer.get(0))) {
                        getData().dui = true;
                    } else {
                        getData().dui = false;
                    }
                    // The rebind runs bindDada again, which passes the changed flags into the
                    // nested adapter.
                    notifyDataSetChanged();
                }
            });
            rv_pro1.setAdapter(holder1Adapter);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitleDesc = findViewById(R.id.tvTitleDesc);
        }

        @Override
        public void bindDada(COcpTwoBean.GraPosterListDTO bean, RvBaseAdapter adapter, int position) {
            tvTitle.setText(bean.problem);
            // refreshNew receives the bean's own option list, so the flags changed in the click
            // handler are the ones that get drawn.
            holder1Adapter.refreshNew(bean.optionContent);
        }
    }

    // Multiple-choice question: correct only when exactly the answer options are checked
    private class Holder2 extends RvBaseHolder<COcpTwoBean.GraPosterListDTO> {
        private OcpHander2Adapter holder2Adapter;
        private RecyclerView rv_pro2;
        private TextView tvTitle;
        private TextView tvTitleDesc;

        public Holder2(ViewGroup viewGroup) {
            super(OcpAdapter.this.inflate(R.layout.a_item_survey_1, viewGroup));
        }

        @Override
        public void initView() {
            rv_pro2 = findViewById(R.id.rv_pro1);
            rv_pro2.setLayoutManager(new LinearLayoutManager(mContext));
            holder2Adapter = new OcpHander2Adapter(mContext, new OnItemClickListener<COcpTwoBean.GraPosterListDTO.OptionContentDTO>() {
                @Override
                public void itemClick(COcpTwoBean.GraPosterListDTO.OptionContentDTO data, int position, View view, RvBaseAdapter adapter) {
                    // Clears the clicked option's own correctness mark so it can be recomputed
                    // below from its new checked state.
                    getData().optionContent.get(position).dui = false;
                    // Tapping an option toggles it, and unchecking one also clears the question's
                    // correctness before the recount.
                    if (getData().optionContent.get(position).isChecked) {
                        getData().optionContent.get(position).isChecked = false;
                        getData().dui = false;
                    } else {
                        getData().optionContent.get(position).isChecked = true;
                    }
                    // isOK ends up true when at least one option is still checked.
                    getData().isOK = false;
                    for (int i = 0; i < getData().optionContent.size(); i++) {
                        if (getData().optionContent.get(i).isChecked) {
                            getData().isOK = true;
                        }
                    }
                    // The clicked option is marked correct only if it is now checked and its sign
                    // matches one of the answer entries.
                    for (int i = 0; i < getData().answer.size(); i++) {
                        if (getData().optionContent.get(position).isChecked &&
                                getData().optionContent.get(position).sign.equals(getData().answer.get(i))) {
                            getData().optionContent.get(position).dui = true;
                        }
                    }
                    // daXuan counts options marked correct, and daxuan counts options that are
                    // checked.
                    int daXuan = 0;
                    for (int i = 0; i < getData().optionContent.size(); i++) {
                        if (getData().optionContent.get(i).dui) {
                            daXuan++;
                        }
                    }
                    int daxuan = 0;
                    for (int i = 0; i < getData().optionContent.size(); i++) {
                        if (getData().optionContent.get(i).isChecked) {
                            daxuan++;
                        }
                    }
                    // The question is correct only when every checked option is correct and there
                    // are exactly as many as the answer has entries. For example, with answer
                    // ["A","C"], checking A and C gives 2, 2 and 2, so dui is true. Also checking
                    // B raises the checked count to 3, so dui becomes false.
                    if (daxuan == daXuan) {
                        if (daXuan == getData().answer.size()) {
                            getData().dui = true;
                        } else {
                            getData().dui = false;
                        }
                    } else {
                        getData().dui = false;
                    }

                    notifyDataSetChanged();
                }
            });
            rv_pro2.setAdapter(holder2Adapter);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitleDesc = findViewById(R.id.tvTitleDesc);
        }

        @Override
        public void bindDada(COcpTwoBean.GraPosterListDTO bean, RvBaseAdapter adapter, int position) {
            tvTitle.setText(bean.problem);
            holder2Adapter.refreshNew(bean.optionContent);
        }
    }

}
