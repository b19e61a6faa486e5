/*
 * Lists the user's grade entries, each with a circular icon, a name and a status description. A
 * tap always runs the base click handling. Only when the item's graStatusCode equals the string
 * "2" does the tap also open CHousekeeperActivity through UiHelper; with any other code the tap
 * gets just the base handling.
 */
package com.valnedor.customer.Interface.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.Interface.activity.CHousekeeperActivity;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.MyGraListBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.helper.ui.UiHelper;

public class GraListAdapter extends RvBaseAdapter<MyGraListBean> {
    public GraListAdapter(Context context, OnItemClickListener<MyGraListBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<MyGraListBean> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<MyGraListBean>(inflate(R.layout.a_item_my_wdz,viewGroup)) {
            private ImageView img;
            private TextView tvRoomState;
            private TextView tv_shenghe;
            @Override
            public void initView() {
                img=findViewById(R.id.img);
                tvRoomState=findViewById(R.id.tvRoomState);
                tv_shenghe=findViewById(R.id.tv_shenghe);
            }

            @Override
            public void onItemClick(MyGraListBean myGraListBean) {
                super.onItemClick(myGraListBean);
                // mContext is cast to Activity before the screen starts, so this adapter must be
                // built with an Activity context.
                if (myGraListBean.graStatusCode.equals("2")){
                    UiHelper.with((Activity) mContext)
                            .startActivity(CHousekeeperActivity.class);
                }
            }

            @Override
            public void bindDada(MyGraListBean item, RvBaseAdapter rvBaseAdapter, int i) {
                tvRoomState.setText(item.graName);
                tv_shenghe.setText(item.graStatusDesc);

                // The icon is cropped to a circle and center-cropped to fill its view.
                ImageLoader.with(img).setCircle(true).setScaleType(ImageView.ScaleType.CENTER_CROP).into(item.graIcon);


            }
        };
    }
}
