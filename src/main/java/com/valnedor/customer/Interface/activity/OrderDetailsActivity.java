/*
 * Shows one order's details. It reads jobId from the intent, loads the order through bOrderDetail
 * and fills the header, times, check-in modules and the flow list. The loaded response is kept in
 * orderDetailsBean, which the sw_lahei switch and the tv_ssfk button both read, and both do
 * nothing useful until a load succeeds. The switch posts the order's compId and reloads on
 * success, or resets to the last loaded rightB on failure. The button opens ComplaintsActivity
 * with jobId unless the order is already in exception.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.OrderlsAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.OrderDetailsBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;

@BindAction(actionTitle = R.string.work_string_myorder, actionBackImage = R.mipmap.ic_work_black_back, actionNead = true)
@BindLayout(R.layout.a_activity_orderdetails)
@BindActivityInit(ActivityInitHelper2.class)
public class OrderDetailsActivity extends HXBaseActivity {

    private TextView tv_exStartTime, tv_actWorkTimeStr, tv_cName, tv_occName, tv_money, tv_yjsj, tv_sjsj, tv_ksdk, tv_jsdk, tv_ssfk;

    private RecyclerView rv_zjls;
    private ImageView iv_cHeadKey;
    private Switch sw_lahei;
    private OrderlsAdapter adapter;
    /**
     * Kept so the switch's success path can reload the same order.
     */
    private Long jobId;
    /**
     * Null until the first successful load. Both click handlers check for null first.
     */
    OrderDetailsBean orderDetailsBean;

    @Override
    protected void initView() {
        super.initView();
        tv_exStartTime = findViewById(R.id.tv_exStartTime);
        tv_actWorkTimeStr = findViewById(R.id.tv_actWorkTimeStr);
        tv_cName = findViewById(R.id.tv_cName);
        tv_occName = findViewById(R.id.tv_occName);
        tv_money = findViewById(R.id.tv_money);
        iv_cHeadKey = findViewById(R.id.iv_cHeadKey);
        tv_yjsj = findViewById(R.id.tv_yjsj);
        tv_sjsj = findViewById(R.id.tv_sjsj);
        tv_ksdk = findViewById(R.id.tv_ksdk);
        tv_jsdk = findViewById(R.id.tv_jsdk);
        rv_zjls = findViewById(R.id.rv_zjls);
        rv_yjsj = findViewById(R.id.rv_yjsj);
        rv_zjls.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows. refreshNew fills it after each load.
        adapter = new OrderlsAdapter(this, null);
        rv_zjls.setAdapter(adapter);
        tv_ssfk = findViewById(R.id.tv_ssfk);
        tv_ssfk.setOnClickListener(this);
        sw_lahei = findViewById(R.id.sw_lahei);
        sw_lahei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Switch has already flipped itself when onClick fires. Flipping it back keeps
                // the shown state unchanged while no order is loaded.
                if (orderDetailsBean == null) {
                    sw_lahei.setChecked(!sw_lahei.isChecked());
                    return;
                }
                req(PathRouter.cJob_cRightB, new JSONObject() {{
                    put("compId", orderDetailsBean.jobDetail.compId);
                }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                    @Override
                    public void basebean(BaseBean b) {
                        super.basebean(b);
                        // Code 0 counts as success. The reload then sets the switch from the
                        // server's rightB. Any other result puts the switch back to the last
                        // loaded value.
                        if (b != null && b.code == 0) {
                            ToastUtils.showShortToast("操作成功!");
                            bOrderDetail(jobId);
                        } else {
                            sw_lahei.setChecked(orderDetailsBean.rightB);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ssfk:
                if (orderDetailsBean == null) {
                    break;
                }
                // An order already in exception gets a toast instead of a second complaint screen.
                if (orderDetailsBean.inException) {
                    ToastUtils.showShortToast("该订单您已申诉过了,请去申诉列表查看进度!");
                } else {
                    UiHelper.with(this).put("jobId", jobId).startActivity(ComplaintsActivity.class);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to 0 when the extra is missing, and the request below is still sent with 0.
        jobId = getIntent().getLongExtra("jobId", 0);
        bOrderDetail(getIntent().getLongExtra("jobId", 0));
    }

    private RelativeLayout rv_yjsj;

    private void bOrderDetail(long jobId) {
        // Turns the loading state on. basebean turns it off once the response arrives.
        getDelViewModel().loaddingState.setValue(true);
        req(PathRouter.order_cOrderDetail, new JSONObject() {{
            put("jobId", jobId);
        }}, null, OrderDetailsBean.class, new DataCallback<OrderDetailsBean>() {
            @Override
            public void data(OrderDetailsBean b) {
                super.data(b);
                if (b != null) {
                    orderDetailsBean = b;
                    tv_exStartTime.setText(b.jobDetail.jobDateStr);
                    tv_cName.setText(b.jobDetail.bName);
                    tv_occName.setText(b.jobDetail.occName);
                    tv_money.setText(b.jobDetail.costStr);
                    ImageLoader
                            .with(iv_cHeadKey)
                            .setRadius(20)
                            .setScaleType(ImageView.ScaleType.CENTER_CROP)
                            .into(b.jobDetail.bHeadUrl);
                    // Status "-1" hides rv_yjsj and shows the status description in color_F44F3A.
                    // Any other status, or an empty one, shows the work duration in color_666666.
                    if (!TextUtils.isEmpty(b.jobDetail.jobStatusCode)) {
                        if (b.jobDetail.jobStatusCode.equals("-1")) {
                            rv_yjsj.setVisibility(View.GONE);
                            tv_actWorkTimeStr.setText(b.jobDetail.jobStatusDesc);
                            tv_actWorkTimeStr.setTextColor(mContext.getResources().getColor(R.color.color_F44F3A));
                        } else {
                            tv_actWorkTimeStr.setText("实际工作时长:" + b.jobDetail.workTimeLongStr);
                            tv_actWorkTimeStr.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                        }
                    } else {
                        tv_actWorkTimeStr.setText("实际工作时长:" + b.jobDetail.workTimeLongStr);
                        tv_actWorkTimeStr.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    }

                    // Re-synced on every load, so after a toggle the switch matches the server's
                    // value.
                    sw_lahei.setChecked(b.rightB);
                    tv_yjsj.setText(b.jobDetail.exTimeStr);
                    tv_sjsj.setText(b.jobDetail.actTimeStr);
                    tv_ksdk.setText(b.jobDetail.beginModule);
                    tv_jsdk.setText(b.jobDetail.finishModule);
                    adapter.refreshNew(b.jobFlows);
                }
            }

            @Override
            public void basebean(BaseBean b) {
                super.basebean(b);
                // Code -1 closes the screen. The loading state is cleared in both cases.
                if (b.code == -1){
                    finish();
                }
                getDelViewModel().loaddingState.setValue(false);
            }
        });
    }
}
