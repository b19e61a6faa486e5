/*
 * Shows one nature group's shop types, each as its shopName above a three-column grid of that
 * type's occupations. Binding stamps the shop type's id onto its occupations before the grid gets
 * them, and a grid tap is passed straight to the OnClick given to the constructor.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CGraListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

/**
 * 职业
 **/
public class ProfessionalAdapter_item extends RvBaseAdapter<CGraListBean.ShopTypeListDTO> {
    private OnClick mOnClick;

    public ProfessionalAdapter_item(Context context, OnItemClickListener<CGraListBean.ShopTypeListDTO> onItemClickListener, OnClick onClick) {
        super(context, onItemClickListener);
        this.mOnClick=onClick;
    }

    @Override
    protected RvBaseHolder<CGraListBean.ShopTypeListDTO> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<CGraListBean.ShopTypeListDTO>(inflate(R.layout.a_item_zhiyerenzheng_item1, viewGroup)) {

            private TextView tv_nature;
            private TextView tv_natureDesc;
            private RecyclerView rv_pro1;
            private Professional_item_item1Adapter adapter;
            @Override
            public void initView() {
                tv_nature = findViewById(R.id.tv_nature);
                tv_natureDesc = findViewById(R.id.tv_natureDesc);
                rv_pro1 = findViewById(R.id.rv_pro1);
                // Three occupations per grid row; for example seven occupations fill rows of 3, 3
                // and 1.
                rv_pro1.setLayoutManager(new GridLayoutManager(mContext,3));
                adapter = new Professional_item_item1Adapter(mContext, new OnItemClickListener<CGraListBean.ShopTypeListDTO.OccListDTO>() {
                    @Override
                    public void itemClick(CGraListBean.ShopTypeListDTO.OccListDTO occListDTO, int position, View view, RvBaseAdapter adapter) {
                        // Forwards the tapped occupation and its index within this shop type;
                        // mOnClick is used without a null check, so a tap with a null callback
                        // throws NullPointerException.
                        mOnClick.dj(occListDTO,position);
                    }
                });
                rv_pro1.setAdapter(adapter);
            }

            @Override
            public void bindDada(CGraListBean.ShopTypeListDTO s, RvBaseAdapter adapter2, int position) {
            tv_nature.setText(s.shopName);
            // Copies the parent's shopTypeId into every occupation so a tapped occupation alone
            // tells the receiver which shop type it came from; an empty occList skips the loop,
            // while a null one throws on size().
            for (int i = 0; i < s.occList.size(); i++) {
                s.occList.get(i).shopTypeId=s.shopTypeId;
            }
            // The grid is handed this shop type's occupations on every bind, after the ids are
            // stamped, so the items it shows carry the current parent id.
            adapter.refreshNew(s.occList);
            }
        };
    }

    public interface OnClick {
        void dj(CGraListBean.ShopTypeListDTO.OccListDTO occ,int position);
    }
}
