/*
 * Lists a group's members in a RecyclerView, one row per member, with nickname, role label,
 * circular avatar and a highlighted background on the first row only. The holder looks up its four
 * views in initView and fills them in bindDada for each bound position.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.imgroupdetallBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;

public class IM_qunGraListAdapter extends RvBaseAdapter<imgroupdetallBean.GroupMembersDTO> {

    public IM_qunGraListAdapter(Context context, OnItemClickListener<imgroupdetallBean.GroupMembersDTO> itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    protected RvBaseHolder<imgroupdetallBean.GroupMembersDTO> initViewHolder(ViewGroup parent, int viewType) {
        // Every row, whatever its view type, inflates the a_item_my_imwdz layout.
        return new RvBaseHolder<imgroupdetallBean.GroupMembersDTO>(inflate(R.layout.a_item_my_imwdz, parent)) {
            private ImageView img;
            private TextView tvRoomState;
            private TextView tv_gly;
            private RelativeLayout rv_bg;
            @Override
            public void initView() {
                img = findViewById(R.id.img);
                tvRoomState = findViewById(R.id.tvRoomState);
                tv_gly = findViewById(R.id.tv_gly);
                rv_bg = findViewById(R.id.rv_bg);

            }

            @Override
            public void bindDada(imgroupdetallBean.GroupMembersDTO menberData, RvBaseAdapter adapter, int position) {
                tvRoomState.setText(menberData.nickName);
                // role must be non-null because equals is called on it. Any role other than the
                // fixed literal compared here is shown as the label, and that literal gives an
                // empty label.
                if (!menberData.role.equals("成员")) {
                    tv_gly.setText(menberData.role);
                } else {
                    // Clearing the text matters because holders are reused, so a recycled row
                    // would otherwise keep the previous member's role.
                    tv_gly.setText("");
                }
                // The avatar is loaded from headUrl, center-cropped and drawn as a circle.
                ImageLoader.with(img)
                        .setCircle(true)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(menberData.headUrl);
                // Only position 0 gets the a_bg_lan_5 drawable. Resource 0 removes the background,
                // so a recycled view that once held row 0 loses the highlight.
                if (position==0){
                    rv_bg.setBackgroundResource(R.drawable.a_bg_lan_5);
                } else {
                    rv_bg.setBackgroundResource(0);
                }
            }
        };
    }
}
