/*
 * Shows the detail of one wallet account log entry. initView binds the header views and attaches
 * an empty list adapter to rv_ddmx. initData reads three ids from the launching Intent and sends
 * them in one request to account_cGetAccountLogDetail. The response fills the header texts, the
 * type icon and the head image, and passes accountFlowList to the adapter for the list. A loading
 * flag is raised before the request and lowered in the basebean callback.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.WalletWaterTwoAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.WalletWaterBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;

@BindAction(actionNead = true, actionBackImage = R.mipmap.ic_work_black_back)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_walletwatertwo)
public class WalletWaterTwoActivity extends HXBaseActivity {


    /**
     * Created in initView with no items and filled only by refreshNew when the detail response
     * arrives, so the list stays empty if no body comes back.
     */
    private WalletWaterTwoAdapter adapter;
    private RecyclerView rv_ddmx;

    /**
     * A value of 0 (the extra's default) counts as absent and is sent as an explicit null instead
     * of 0.
     */
    private long jobRecordId;
    /**
     * jobId and accountLogId default to -1 when the extra is missing and are sent unchanged.
     */
    private long jobId;
    private long accountLogId;

    private ImageView iv_type;
    private ImageView iv_headUrl;
    private TextView tv_typename;
    private TextView tv_cje;
    private TextView tv_cardName;
    private TextView tv_occName;
    private TextView tv_gzsc;
    private TextView tv_sjsj;
    private TextView tv_yjsj;
    /**
     * Row that holds tv_sjsj; it is hidden whenever the response has no actTimeStr.
     */
    private RelativeLayout rv_sjsj;

    @Override
    protected void initView() {
        super.initView();

        iv_type = findViewById(R.id.iv_type);
        iv_headUrl = findViewById(R.id.iv_headUrl);
        tv_typename=findViewById(R.id.tv_typename);
        tv_cje=findViewById(R.id.tv_cje);
        tv_cardName=findViewById(R.id.tv_cardName);
        tv_occName=findViewById(R.id.tv_occName);

        tv_gzsc=findViewById(R.id.tv_gzsc);
        tv_sjsj=findViewById(R.id.tv_sjsj);
        tv_yjsj=findViewById(R.id.tv_yjsj);
        rv_sjsj=findViewById(R.id.rv_sjsj);

        rv_ddmx=findViewById(R.id.rv_ddmx);
        // The list needs a layout manager before it can lay out items; a vertical linear one is
        // used.
        rv_ddmx.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletWaterTwoAdapter(this, null);
        rv_ddmx.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // The defaults differ: a missing jobRecordId gives 0, while the other two give -1. Only
        // jobRecordId is then checked against 0 in initDataWC.
        jobRecordId=getIntent().getLongExtra("jobRecordId",0L);
        jobId=getIntent().getLongExtra("jobId",-1L);
        accountLogId=getIntent().getLongExtra("accountLogId",-1L);

        initDataWC();

    }

    private void initDataWC() {
        // The loading state is cleared only in basebean; the data callback leaves it as it is.
        getDelViewModel().loaddingState.setValue(true);
        req(PathRouter.account_cGetAccountLogDetail, new JSONObject() {{
            // Example: an Intent without jobRecordId yields 0 here, so the key is still in the
            // body but mapped to null.
            if (jobRecordId != 0) {
                put("jobRecordId", jobRecordId);
            }else {
                put("jobRecordId",null);
            }
            put("jobId", jobId);
            put("accountLogId", accountLogId);
        }}, null, WalletWaterBean.class, new DataCallback<WalletWaterBean>() {
            @Override
            public void data(WalletWaterBean walletWaterBean) {
                super.data(walletWaterBean);
                // A null body leaves every view at its layout default and the list empty.
                if (walletWaterBean!=null){

                    tv_typename.setText(walletWaterBean.billTypeDesc);
                    tv_cje.setText(walletWaterBean.allCostTop);
                    tv_cardName.setText(walletWaterBean.cardName);
                    tv_occName.setText(walletWaterBean.occName);
                    // The head image is center-cropped with a corner radius of 20 before headUrl
                    // is loaded.
                    ImageLoader.with(iv_headUrl).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP)
                            .into(walletWaterBean.headUrl);
                    tv_gzsc.setText(walletWaterBean.workTimeLong);

                    // isEmpty is true for both null and "", so either case hides the whole row
                    // instead of showing a blank value.
                    if (TextUtils.isEmpty(walletWaterBean.actTimeStr)){
                        rv_sjsj.setVisibility(View.GONE);
                    }else {
                        rv_sjsj.setVisibility(View.VISIBLE);
                        tv_sjsj.setText(walletWaterBean.actTimeStr);
                    }
                    tv_yjsj.setText(walletWaterBean.exTimeStr);

                    // cost chooses the icon: true gives iv_wailet_1, false gives iv_wailet_0.
                    if (walletWaterBean.cost){
                        iv_type.setBackgroundResource(R.mipmap.iv_wailet_1);
                    }else {
                        iv_type.setBackgroundResource(R.mipmap.iv_wailet_0);
                    }

                    // Replaces the list contents with the flow entries of this log.
                    adapter.refreshNew(walletWaterBean.accountFlowList);

                }
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                getDelViewModel().loaddingState.setValue(false);
            }
        });
    }
}
