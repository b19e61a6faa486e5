/*
 * Renders one occupation as a grid cell showing its name, styled by its interested flag:
 * interested cells use a_bg_huang_nei_w with white text, the others a_bg_qian_lan_nei_w with
 * color_333333 text. Taps are handled by the listener given to the constructor, which
 * NewProfessionalAdapter_item supplies so that clicks are forwarded outward.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CNewGraListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class NewProfessional_item_item1Adapter extends RvBaseAdapter<CNewGraListBean.InterestedOccListDTO.OccListDTO> {

    /**
     * The listener is passed straight to RvBaseAdapter, which owns the tap handling.
     */
    public NewProfessional_item_item1Adapter(Context context, OnItemClickListener<CNewGraListBean.InterestedOccListDTO.OccListDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<CNewGraListBean.InterestedOccListDTO.OccListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<CNewGraListBean.InterestedOccListDTO.OccListDTO>(inflate(R.layout.a_item_profesion_item_item1, parent)) {
            private RelativeLayout rc_d;
            private TextView tv_hit;

            @Override
            public void initView() {
                rc_d = findViewById(R.id.rc_d);
                tv_hit = findViewById(R.id.tv_hit);
            }

            @Override
            public void bindDada(CNewGraListBean.InterestedOccListDTO.OccListDTO s, RvBaseAdapter baseAdapter, int position) {
                tv_hit.setText(s.occName);
                // Both branches set background and text color together, because a reused cell
                // would otherwise keep the previous occupation's styling.
                if (!s.interested) {
                    rc_d.setBackgroundResource(R.drawable.a_bg_qian_lan_nei_w);
                    tv_hit.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                }else {
                    rc_d.setBackgroundResource(R.drawable.a_bg_huang_nei_w);
                    tv_hit.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        };
    }
}
