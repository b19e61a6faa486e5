/*
 * Lists COcpOneBean entries as selectable titles, showing graName and highlighting entries whose
 * isChecked flag is set. This adapter only reflects the flag: the listener passed to the
 * constructor has to change isChecked and refresh the list for the highlight to move.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.COcpOneBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class Ocp_one_Adapter extends RvBaseAdapter<COcpOneBean> {
    public Ocp_one_Adapter(Context context, OnItemClickListener<COcpOneBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<COcpOneBean> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<COcpOneBean>(inflate(R.layout.a_item_ocp_one_title, parent)) {
            private RelativeLayout rc_d;
            private TextView tv_desc;
            private TextView tv_hit;

            @Override
            public void initView() {
                rc_d = findViewById(R.id.rc_d);
                tv_hit = findViewById(R.id.tv_hit);
            }

            @Override
            public void bindDada(COcpOneBean bean, RvBaseAdapter adapter, int position) {
                tv_hit.setText(bean.graName);
                // Checked entries get color_131 text on bg_change_qianlan_4, others color_999999
                // on a_bg_qian_lan_nei_h. Both branches set color and background, so a recycled
                // row never keeps an earlier highlight.
                if (bean.isChecked) {
                    tv_hit.setTextColor(mContext.getResources().getColor(R.color.color_131));
                    rc_d.setBackgroundResource(R.drawable.bg_change_qianlan_4);
                } else {
                    tv_hit.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    rc_d.setBackgroundResource(R.drawable.a_bg_qian_lan_nei_h);
                }
            }

            @Override
            public void onItemClick(COcpOneBean data) {
                super.onItemClick(data);
            }
        };
    }
}
