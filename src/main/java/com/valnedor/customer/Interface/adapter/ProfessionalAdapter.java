/*
 * Builds a three-level occupation picker: each row shows one nature group (nature and natureDesc)
 * and hosts a vertical list of its shop types from ProfessionalAdapter_item, whose rows in turn
 * host a three-column grid of occupations from Professional_item_item1Adapter. A tap on an
 * occupation travels up from the grid listener through ProfessionalAdapter_item.OnClick to this
 * class's OnClick, so the screen receives only the chosen occupation and its index within its shop
 * type.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CGraListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

/**
 * 职业人群
 **/
public class ProfessionalAdapter extends RvBaseAdapter<CGraListBean> {

    /**
     * Receives the forwarded occupation taps; dj is called on it without a null check, so the
     * constructor must be given a non-null callback.
     */
    private OnClick mOnClick;

    public ProfessionalAdapter(Context context, OnItemClickListener<CGraListBean> onItemClickListener,OnClick onClick) {
        super(context, onItemClickListener);
        this.mOnClick=onClick;
    }

    @Override
    protected RvBaseHolder<CGraListBean> initViewHolder(ViewGroup viewGroup, int i) {
        // Each row builds its nested list and inner adapter once in initView and only refills it
        // in bindDada, so a recycled row reuses its inner adapter instead of creating a new one
        // per bind.
        return new RvBaseHolder<CGraListBean>(inflate(R.layout.a_item_zhiyerenzheng_, viewGroup)) {

            private TextView tv_nature;
            private TextView tv_natureDesc;
            private RecyclerView rv_pro1;
            private ProfessionalAdapter_item adapter_item;
            @Override
            public void initView() {
                tv_nature = findViewById(R.id.tv_nature);
                tv_natureDesc = findViewById(R.id.tv_natureDesc);
                rv_pro1 = findViewById(R.id.rv_pro1);
                rv_pro1.setLayoutManager(new LinearLayoutManager(mContext));
                adapter_item = new ProfessionalAdapter_item(mContext, new OnItemClickListener<CGraListBean.ShopTypeListDTO>() {
                    @Override
                    public void itemClick(CGraListBean.ShopTypeListDTO shopTypeListDTO, int position, View view, RvBaseAdapter adapter) {

                    }
                }, new ProfessionalAdapter_item.OnClick() {
                    @Override
                    public void dj(CGraListBean.ShopTypeListDTO.OccListDTO occListDTO, int position) {
                        // Relays the tap unchanged; position is the index inside one shop type's
                        // occupation list, not inside this adapter.
                        mOnClick.dj(occListDTO,position);
                    }

                });
                rv_pro1.setAdapter(adapter_item);
            }

            @Override
            public void bindDada(CGraListBean s, RvBaseAdapter adapter, int position) {
                tv_nature.setText(s.nature);
                tv_natureDesc.setText(s.natureDesc);
                adapter_item.refreshNew(s.shopTypeList);
            }
        };
    }

    public interface OnClick {
        void dj(CGraListBean.ShopTypeListDTO.OccListDTO occListDTO, int position);
    }
}
