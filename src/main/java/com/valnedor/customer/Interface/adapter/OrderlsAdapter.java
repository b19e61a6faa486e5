/*
 * Lists the money flows of one order (JobFlowsDTO) with load-more support, showing creation time,
 * flow type, amount text and status exactly as the bean gives them. The boolean cost picks the
 * row's prefix label: true shows the outgoing label "出账:", false the incoming label "入账:".
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.OrderDetailsBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;

public class OrderlsAdapter extends RvBaseLoadMoreAdapter<OrderDetailsBean.JobFlowsDTO> {
    public OrderlsAdapter(Context context, OnItemClickListener<OrderDetailsBean.JobFlowsDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<OrderDetailsBean.JobFlowsDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<OrderDetailsBean.JobFlowsDTO>(inflate(R.layout.a_item_orderls, parent)) {
            private TextView tv_createTime;
            private TextView tv_flowType;
            private TextView tv_costStr;
            private TextView tv_status;
            private TextView tv_cost;

            @Override
            public void initView() {
                tv_createTime = findViewById(R.id.tv_createTime);
                tv_flowType = findViewById(R.id.tv_flowType);
                tv_costStr = findViewById(R.id.tv_costStr);
                tv_status = findViewById(R.id.tv_status);
                tv_cost = findViewById(R.id.tv_cost);

            }

            @Override
            public void bindDada(OrderDetailsBean.JobFlowsDTO bean, RvBaseAdapter adapter, int position) {
                // No formatting or conversion happens here; the server's strings are shown
                // unchanged.
                tv_createTime.setText(bean.createTime);
                tv_flowType.setText(bean.flowType);
                tv_costStr.setText(bean.costStr);
                tv_status.setText(bean.status);
                // Both cases set the label, so a recycled row never keeps the previous flow's
                // prefix.
                if (bean.cost) {
                    tv_cost.setText("出账:");
                } else {
                    tv_cost.setText("入账:");
                }
            }
        };
    }
}
