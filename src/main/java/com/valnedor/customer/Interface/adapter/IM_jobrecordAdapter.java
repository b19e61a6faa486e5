/*
 * Shows job records from a paged list: a circular occupation icon, the occupation name, the work
 * time and the match percentage. Two parts depend on the item. The iv_shhb image shows only when
 * redFee is non-zero, and the match description shows only when matchTip has text. Each condition
 * sets visibility in both branches, so a recycled row never keeps the image or tip from the item
 * it showed before.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.Im_jobrecordListBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;

public class IM_jobrecordAdapter extends RvBaseLoadMoreAdapter<Im_jobrecordListBean.DataDTO.ListDTO> {
    public IM_jobrecordAdapter(Context context, OnItemClickListener<Im_jobrecordListBean.DataDTO.ListDTO> onItemClickListener) {
        super(context, onItemClickListener);
    }
    @Override
    protected RvBaseHolder<Im_jobrecordListBean.DataDTO.ListDTO> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<Im_jobrecordListBean.DataDTO.ListDTO>(inflate(R.layout.im_jobreord_item,viewGroup)) {
            private ImageView img_hand;
            private ImageView iv_shhb;
            private TextView tv_name;
            private TextView tv_startTime;
            private TextView tv_matchFull;
            private TextView tv_Pp;
            private Button btn_qxshow;
            @Override
            public void initView() {
                img_hand=findViewById(R.id.img_hand);
                iv_shhb=findViewById(R.id.iv_shhb);
                tv_name=findViewById(R.id.tv_name);
                tv_startTime=findViewById(R.id.tv_startTime);
                tv_Pp=findViewById(R.id.tv_Pp);
                tv_matchFull=findViewById(R.id.tv_matchFull);
            }

            @Override
            public void bindDada(Im_jobrecordListBean.DataDTO.ListDTO item, RvBaseAdapter rvBaseAdapter, int i) {
              ImageLoader.with(img_hand).setCircle(true).setScaleType(ImageView.ScaleType.CENTER_CROP).into(item.occIcon);
              tv_name.setText(item.occName);
              tv_startTime.setText(item.workTime);
              tv_Pp.setText(item.matchPercent);  //匹配度
              // Any non-zero redFee, negative values included, shows iv_shhb; exactly 0 hides it.
              if (item.redFee!=0){
                  iv_shhb.setVisibility(View.VISIBLE);
              }else {
                  iv_shhb.setVisibility(View.GONE);
              }
              //匹配度描述
                if (!TextUtils.isEmpty(item.matchTip)){
                    tv_matchFull.setText(item.matchTip);
                    tv_matchFull.setVisibility(View.VISIBLE);
                }else {
                    tv_matchFull.setVisibility(View.GONE);
                }

            }
        };
    }

}
