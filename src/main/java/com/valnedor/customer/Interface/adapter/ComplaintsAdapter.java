/*
 * Presents complaint types as a single-choice list and keeps the selection in each item's isChack
 * flag. A tap first runs the base click handling. It then clears isChack on every item, sets it on
 * the tapped one and refreshes, so exactly one item is marked after any tap. bindDada draws the
 * selected or unselected icon from that flag.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.ComplaintsListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

//我要申诉的选择
public class ComplaintsAdapter extends RvBaseAdapter<ComplaintsListBean> {
    public ComplaintsAdapter(Context context, OnItemClickListener<ComplaintsListBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<ComplaintsListBean> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<ComplaintsListBean>(inflate(R.layout.a_item_complants,viewGroup)) {
            private TextView tv_typename;
            private RelativeLayout rv_hit;
            private ImageView img;
            @Override
            public void initView() {
                tv_typename=findViewById(R.id.tv_typename);
                img=findViewById(R.id.img);

            }

            @Override
            public void onItemClick(ComplaintsListBean redEnvelopesBean) {
                super.onItemClick(redEnvelopesBean);
                // Clearing every flag before setting the tapped one keeps the choice exclusive:
                // tapping item 2 after item 0 leaves only item 2 marked.
                for (int i=0;i<getDatas().size();i++){
                    getDatas().get(i).isChack=false;
                }
                getData().isChack=true;
                refresh();
            }

            @Override
            public void bindDada(ComplaintsListBean item, RvBaseAdapter rvBaseAdapter, int i) {
                tv_typename.setText(item.desc);
                // Both branches set the background, so a recycled row never keeps a stale mark.
                if (item.isChack){
                    img.setBackgroundResource(R.mipmap.ic_work_pay_type_select);
                }else {
                    img.setBackgroundResource(R.mipmap.ic_work_pay_type_onselect);
                }
            }
        };
    }
}
