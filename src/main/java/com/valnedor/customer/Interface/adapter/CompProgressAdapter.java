/*
 * Lists complaint progress records, filling each card's text fields and a rounded avatar from a
 * ComplainPrBean. When an item's reportProgress flag is set, a bottom bar with two buttons
 * appears. Each button passes the bound item's jeId and a boolean to the FuyiClick callback given
 * to the constructor: true for satisfied and false for unsatisfied. Apart from that callback, the
 * adapter keeps no state of its own.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.ComplainPrBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;

//进度回显
public class CompProgressAdapter extends RvBaseLoadMoreAdapter<ComplainPrBean> {

    /**
     * Receives every satisfied or unsatisfied choice; it is used without a null check, so the
     * constructor must be given one.
     */
    FuyiClick fuyiClick;
    public CompProgressAdapter(Context context, OnItemClickListener<ComplainPrBean> onItemClickListener,FuyiClick fuyiClick) {
        super(context, onItemClickListener);
        this.fuyiClick=fuyiClick;
    }

    @Override
    protected RvBaseHolder<ComplainPrBean> initViewHolder(ViewGroup viewGroup, int i) {
        return new RvBaseHolder<ComplainPrBean>(inflate(R.layout.a_item_complainp,viewGroup)) {

            private TextView tv_time;
            private TextView tv_sc;
            private TextView tv_name;
            private TextView tv_zhiye;
            private TextView tv_je;
            private TextView tv_sjkssj;
            private TextView tv_ssly;
            private TextView tv_ssyq;
            private TextView tv_ssjd;
            private ImageView iv_hand;
            private RelativeLayout rl_bottom_my;
            private Button btn_bmy;
            private Button btn_my;
            private TextView tv_inputContent;

            @Override
            public void initView() {
                tv_time=findViewById(R.id.tv_time);
                tv_sc=findViewById(R.id.tv_sc);
                tv_name=findViewById(R.id.tv_name);
                tv_zhiye=findViewById(R.id.tv_zhiye);
                tv_je=findViewById(R.id.tv_je);
                tv_sjkssj=findViewById(R.id.tv_sjkssj);
                tv_ssly=findViewById(R.id.tv_ssly);
                tv_ssyq=findViewById(R.id.tv_ssyq);
                tv_ssjd=findViewById(R.id.tv_ssjd);

                iv_hand=findViewById(R.id.iv_hand);
                rl_bottom_my=findViewById(R.id.rl_bottom_my);
                btn_bmy=findViewById(R.id.btn_bmy);
                btn_my=findViewById(R.id.btn_my);
                tv_inputContent=findViewById(R.id.tv_inputContent);

                //点击不满意
                btn_bmy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fuyiClick.fuyi(getData().jeId,false);
                    }
                });
                //点击满意
                btn_my.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fuyiClick.fuyi(getData().jeId,true);
                    }
                });
            }

            @Override
            public void bindDada(ComplainPrBean item, RvBaseAdapter rvBaseAdapter, int i) {
                               // Every field is rewritten on each bind, so a recycled holder never
                               // shows text from the previous record.
                               tv_time.setText(item.exFromDate);
                               tv_sc.setText(item.workTime);
                               tv_name.setText(item.name);
                               tv_zhiye.setText(item.occName);
                               tv_je.setText(item.money);
                               tv_sjkssj.setText(item.actStartTime);
                               tv_ssly.setText(item.reason);
                               tv_ssyq.setText(item.requirement);
                               tv_ssjd.setText(item.progress);
                               tv_inputContent.setText(item.inputContent);

                               // The avatar gets rounded corners of radius 20 rather than the
                               // circle crop used in other lists.
                               ImageLoader.with(iv_hand).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(item.headUrl);

                               // Only rows with reportProgress set get the feedback bar; the else
                               // branch hides it again on recycled holders.
                               if (item.reportProgress){
                                   rl_bottom_my.setVisibility(View.VISIBLE);
                               }else {
                                   rl_bottom_my.setVisibility(View.GONE);
                               }
            }
        };
    }

    /**
     * Implementers receive the row's jeId as jcId.
     */
    public interface FuyiClick{
        //进度反馈：jcId为反馈id，optionType为true表示满意，false表示不满意
        void fuyi(Long jcId,boolean optionType);
    }


}
