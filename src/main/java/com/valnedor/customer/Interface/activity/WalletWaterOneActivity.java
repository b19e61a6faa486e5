/*
 * Shows the detail of one account log entry. initData reads jobRecordId, jobId and accountLogId
 * from the intent and sends them to the account log detail request. The reply fills four text
 * views and replaces the adapter's rows with jobItemList. The callback writes to the views and
 * adapter bound in initView.
 */
package com.valnedor.customer.Interface.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.adapter.WalletWaterOneAdapter;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.WalletWaterBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;

@BindAction(
        actionBackImage = R.mipmap.ic_work_black_back,
        actionNead = true
)
@BindLayout(R.layout.a_activity_walletwater)
@BindActivityInit(ActivityInitHelper2.class)
public class WalletWaterOneActivity extends HXBaseActivity {
    private RecyclerView rv_ddmx;
    private WalletWaterOneAdapter adapter;
    private TextView tv_typename;
    private TextView tv_cje;
    private TextView tv_allCostBottom;
    private TextView tv_incrementStr;

    /**
     * A value of 0 means the intent carried no jobRecordId; initDataWC then sends null for it.
     */
    private long jobRecordId;//编号
    private long jobId;//订单号
    private long accountLogId;//流水编码


    @Override
    protected void initView() {
        super.initView();
        tv_typename = findViewById(R.id.tv_typename);
        tv_cje = findViewById(R.id.tv_cje);
        tv_allCostBottom = findViewById(R.id.tv_allCostBottom);
        tv_incrementStr = findViewById(R.id.tv_incrementStr);
        rv_ddmx = findViewById(R.id.rv_ddmx);
        rv_ddmx.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletWaterOneAdapter(this, null);
        rv_ddmx.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The defaults differ: a missing jobRecordId becomes 0 and is sent as null, while a
        // missing jobId or accountLogId becomes -1 and is sent as -1.
        jobRecordId = getIntent().getLongExtra("jobRecordId", 0);
        jobId = getIntent().getLongExtra("jobId", -1);
        accountLogId = getIntent().getLongExtra("accountLogId", -1);
        initDataWC();
    }

    //初始化资金明细
    private void initDataWC() {
        req(PathRouter.account_cGetAccountLogDetail, new JSONObject() {{
            // For example, an intent without jobRecordId gives 0 here, so the body has jobRecordId
            // null next to the real jobId and accountLogId.
            if (jobRecordId != 0) {
                put("jobRecordId", jobRecordId);
            } else {
                put("jobRecordId", null);
            }
            put("jobId", jobId);
            put("accountLogId", accountLogId);
        }}, null, WalletWaterBean.class, new DataCallback<WalletWaterBean>() {
            @Override
            public void data(WalletWaterBean walletWaterBean) {
                super.data(walletWaterBean);
                // A null reply leaves every view and the list as they were.
                if (walletWaterBean != null) {
                    tv_typename.setText(walletWaterBean.billTypeDesc);
                    // Only the bottom total gets a "¥" prefix; allCostTop is shown exactly as
                    // received.
                    tv_allCostBottom.setText("¥" + walletWaterBean.allCostBottom);
                    tv_incrementStr.setText(walletWaterBean.incrementStr);
                    tv_cje.setText(walletWaterBean.allCostTop);
                    adapter.refreshNew(walletWaterBean.jobItemList);
                }
            }
        });
    }
}
