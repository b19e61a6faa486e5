/*
 * Lists collected shops as a round avatar and company name, with a check mark that is visible only
 * while the item's isv flag is set. Tapping the check mark flips the bound item's isCk flag and
 * calls refresh(); the next bind then gives the mark its selected or unselected background. The
 * selection lives in the data items themselves, so the owner of the list can read which shops are
 * checked from isCk.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.AdmireShopBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;

public class CollectionBAdapter extends RvBaseLoadMoreAdapter<AdmireShopBean> {
    public CollectionBAdapter(Context context, OnItemClickListener<AdmireShopBean> onItemClickListener) {
        super(context, onItemClickListener);
    }
    @Override
    protected RvBaseHolder<AdmireShopBean> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<AdmireShopBean>(inflate(R.layout.a_item_collectionb,viewGroup)) {
            private ImageView img_ick;
            private ImageView img_hand;
            private TextView tv_name;
            @Override
            public void initView() {
                img_ick=findViewById(R.id.img_ick);
                img_hand=findViewById(R.id.img_hand);
                tv_name=findViewById(R.id.tv_name);
                // Set once in initView, so getData() is read at tap time and the item toggled is
                // whichever one the holder is bound to then.
                img_ick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //切换item选中状态
                       if (getData().isCk){
                           getData().isCk=false;
                       }else {
                           getData().isCk=true;
                       }
                       // bindDada is the only place the mark's background is set, so the new isCk
                       // value shows on screen only once the row is bound again.
                       refresh();
                    }
                });
            }

            @Override
            public void bindDada(AdmireShopBean item, RvBaseAdapter rvBaseAdapter, int i) {
                 ImageLoader.with(img_hand).setCircle(true).setScaleType(ImageView.ScaleType.CENTER_CROP).into(item.headUrl);
                 tv_name.setText(item.compName);
                 //判定是否是编辑状态
                if (item.isv){
                    img_ick.setVisibility(View.VISIBLE);
                }else {
                    img_ick.setVisibility(View.GONE);
                }
                if (item.isCk){
                    img_ick.setBackgroundResource(R.mipmap.ic_work_pay_type_select);
                }else {
                    img_ick.setBackgroundResource(R.mipmap.ic_pay_type_unselect);
                }
            }
        };
    }
}
