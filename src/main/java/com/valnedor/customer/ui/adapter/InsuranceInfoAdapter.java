/*
 * Supplies RecyclerView rows for a list of insurance content items, each inflated from
 * item_insurance_info. The base adapter builds one holder per row through initViewHolder. The
 * holder looks up its view once in initView, and bindDada fills it for each item, setting only the
 * title text.
 */
package com.valnedor.customer.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.WorkStateParentBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class InsuranceInfoAdapter extends RvBaseAdapter<WorkStateParentBean.InsuranceInfoBean.ContentsBean> {

    public InsuranceInfoAdapter(Context context, OnItemClickListener<WorkStateParentBean.InsuranceInfoBean.ContentsBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<WorkStateParentBean.InsuranceInfoBean.ContentsBean> initViewHolder(ViewGroup parent, int viewType) {

        return new RvBaseHolder<WorkStateParentBean.InsuranceInfoBean.ContentsBean>(inflate(R.layout.item_insurance_info, parent)) {
            TextView title;

            TextView price;

            TextView desc;

            @Override
            public void initView() {
                // Looked up once per holder so bindDada can reuse the reference each time the row
                // is rebound to another item.
                title = findViewById(R.id.tvTitle);
            }

            @Override
            public void bindDada(WorkStateParentBean.InsuranceInfoBean.ContentsBean map, RvBaseAdapter adapter, int position) {
                title.setText(map.title);
            }
        };
    }
}
