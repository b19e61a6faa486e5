/*
 * Leaf of the occupation picker: fills a grid cell with one occupation's occName. It adds no click
 * handling of its own; the listener handed to the constructor goes to the base adapter, and
 * ProfessionalAdapter_item uses that listener to forward taps upward.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CGraListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

/**
 * 填写职业
 **/
public class Professional_item_item1Adapter extends RvBaseAdapter<CGraListBean.ShopTypeListDTO.OccListDTO> {
    public Professional_item_item1Adapter(Context context, OnItemClickListener<CGraListBean.ShopTypeListDTO.OccListDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<CGraListBean.ShopTypeListDTO.OccListDTO> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<CGraListBean.ShopTypeListDTO.OccListDTO>(inflate(R.layout.a_item_profesion_item_item1, viewGroup)) {

            private TextView tv_hit;
            private RelativeLayout rc_d;
            @Override
            public void initView() {
                rc_d = findViewById(R.id.rc_d);
                tv_hit = findViewById(R.id.tv_hit);
            }

            @Override
            public void bindDada(CGraListBean.ShopTypeListDTO.OccListDTO s, RvBaseAdapter adapter, int position) {
            // Only the name is bound; the shopTypeId stamped by ProfessionalAdapter_item rides
            // along on the item for the click callback but is not shown.
            tv_hit.setText(s.occName);
            }
        };
    }
}
