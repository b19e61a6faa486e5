/*
 * Renders a paged message list in which each row shows a title, time and content, and some rows
 * add a bottom area offering a two-choice reply. Taps on the two buttons go to the FuyiClick
 * callback with the message's jeId and 0 or 1. Once the item carries a bottomStatus, the buttons
 * are hidden and that status text is shown in their place.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.WebSiteListBean;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;

public class MessageListAdapter extends RvBaseLoadMoreAdapter<WebSiteListBean.ListDTO> {

    public MessageListAdapter(Context context, OnItemClickListener<WebSiteListBean.ListDTO> onItemClickListener, FuyiClick fuyiClick) {
        super(context, onItemClickListener);
        this.fuyiClick = fuyiClick;
    }

    /**
     * Set only by the constructor; the button listeners call it without a null check, so passing
     * null makes either button tap throw.
     */
    FuyiClick fuyiClick;

    @Override
    protected RvBaseHolder<WebSiteListBean.ListDTO> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<WebSiteListBean.ListDTO>(inflate(R.layout.a_item_messagelist, parent)) {
            TextView tvTitle;
            TextView tvTime;
            TextView tvMessage;
            private RelativeLayout rv_bootm;
            private Button btn_bmy;
            private Button btn_my;
            private TextView tvjieguo;
            private TextView tv_msg;

            @Override
            public void initView() {
                tvTitle = findViewById(R.id.tvTitle);
                tvTime = findViewById(R.id.tvTime);
                tvMessage = findViewById(R.id.tvMessage);
                rv_bootm = findViewById(R.id.rv_bootm);
                btn_bmy = findViewById(R.id.btn_bmy);
                btn_my = findViewById(R.id.btn_my);
                tvjieguo = findViewById(R.id.tvjieguo);
                tv_msg = findViewById(R.id.tv_msg);
                // Listeners are attached once per holder and read getData() at tap time, so a
                // recycled holder reports the jeId of the item bound now, not the one it was first
                // created for.
                btn_bmy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fuyiClick.fuyi(getData().jeId, 0);
                    }
                });
                btn_my.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fuyiClick.fuyi(getData().jeId, 1);
                    }
                });
            }

            @Override
            public void bindDada(WebSiteListBean.ListDTO s, RvBaseAdapter baseAdapter, int position) {
                tvTitle.setText(s.title);
                tvTime.setText(s.createTime);
                tvMessage.setText(s.content);
                // Both inner branches set visibility on all four bottom views because holders are
                // reused; leaving one unset would carry the previous row's state over.
                if (s.showBottom) {
                    rv_bootm.setVisibility(View.VISIBLE);
                    // An empty or null bottomStatus means no answer has been recorded, so the
                    // buttons are shown; any other value is displayed as the result text.
                    if (TextUtils.isEmpty(s.bottomStatus)) {
                        //未处理 展示按钮
                        tv_msg.setVisibility(View.GONE);
                        tvjieguo.setVisibility(View.VISIBLE);
                        btn_bmy.setVisibility(View.VISIBLE);
                        btn_my.setVisibility(View.VISIBLE);
                    } else {
                        //处理结果
                        tv_msg.setVisibility(View.VISIBLE);
                        tvjieguo.setVisibility(View.GONE);
                        btn_bmy.setVisibility(View.GONE);
                        btn_my.setVisibility(View.GONE);
                        tv_msg.setText(s.bottomStatus);
                    }
                } else {
                    rv_bootm.setVisibility(View.GONE);
                }
            }
        };
    }

    public interface FuyiClick {
        /**
         * satis is 0 from btn_bmy and 1 from btn_my; jeId is a boxed Long taken straight from the
         * item, so it can be null.
         */
        void fuyi(Long jeId, int satis);
    }
}
