/*
 * Shows groups of occupations, each row a group title above a nested three-column grid of
 * NewProfessional_item_item1Adapter cells. Taps in any nested grid are passed up through
 * OnClick.dj with the tapped occupation and its position inside that group's grid, not the outer
 * row index. Before handing a group's occupations to the grid, binding copies the group's
 * shopTypeId onto each of them, so the callback receiver can tell which group a tapped cell came
 * from.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CNewGraListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class NewProfessionalAdapter_item extends RvBaseAdapter<CNewGraListBean.InterestedOccListDTO> {

    private OnClick mOnClick;

    public NewProfessionalAdapter_item(Context context, OnItemClickListener<CNewGraListBean.InterestedOccListDTO> onItemClickListener, OnClick onClick) {
        super(context, onItemClickListener);
        this.mOnClick = onClick;
    }
    public interface OnClick {
         /**
          * Receives the tapped child item and its index within its own group's grid.
          */
         void dj(CNewGraListBean.InterestedOccListDTO.OccListDTO data, int position);
    }

    @Override
    protected RvBaseHolder<CNewGraListBean.InterestedOccListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<CNewGraListBean.InterestedOccListDTO>(inflate(R.layout.a_item_zhiyerenzheng_item1, parent)) {
            private TextView tv_nature;
            private RecyclerView rv_pro1;
            private TextView tv_natureDesc;
            private NewProfessional_item_item1Adapter adapter;

            @Override
            public void initView() {
                tv_nature = findViewById(R.id.tv_nature);
                tv_natureDesc = findViewById(R.id.tv_natureDesc);
                rv_pro1 = findViewById(R.id.rv_pro1);
                rv_pro1.setLayoutManager(new GridLayoutManager(mContext, 3));
                // The nested adapter is created once per outer holder and refilled on each bind,
                // so recycled rows reuse it.
                adapter = new NewProfessional_item_item1Adapter(mContext, new OnItemClickListener<CNewGraListBean.InterestedOccListDTO.OccListDTO>() {
                    @Override
                    public void itemClick(CNewGraListBean.InterestedOccListDTO.OccListDTO data, int position, View view, RvBaseAdapter baseAdapter) {
                        // mOnClick is dereferenced without a check, so a null OnClick makes any
                        // cell tap throw.
                        mOnClick.dj(data,position);
                    }
                });
                rv_pro1.setAdapter(adapter);
            }

            @Override
            public void bindDada(CNewGraListBean.InterestedOccListDTO s, RvBaseAdapter baseAdapter, int position) {
                tv_nature.setText(s.shopName);
                // occList must be non-null; the loop mutates the item beans themselves, so the
                // copied shopTypeId stays on them after binding.
                for (int i = 0; i < s.occList.size(); i++) {
                    s.occList.get(i).shopTypeId = s.shopTypeId;
                }
                adapter.refreshNew(s.occList);
            }
        };
    }
}
