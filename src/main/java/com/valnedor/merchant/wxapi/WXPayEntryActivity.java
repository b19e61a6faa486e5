package com.valnedor.merchant.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.lib.pay.WxPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private Intent handledIntent;

    final String PAY_SUCC = "success";
    final String PAY_FAIL = "failure";

    final String NO_PAY = "nopay";

    @Override
    protected void onStart() {
        super.onStart();
        // The API object is built in onStart, and the current intent is handled when the activity
        // starts unless it was handled already; onNewIntent uses this field and needs onStart to
        // have run.
        api = WXAPIFactory.createWXAPI(this, WxPay.get().getAppId());
        if (getIntent() != handledIntent) {
            handledIntent = getIntent();
            api.handleIntent(handledIntent, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent and marks it handled so a later onStart does not handle it
        // again.
        setIntent(intent);
        handledIntent = intent;
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            System.err.println("resp.errCode===" + resp.errCode);
            // Zero reports success; -2 and every other code go to the same failure call.
            if (resp.errCode == 0) {
                WxPay.get().paySuccess();
            } else if (resp.errCode == -2) {
                WxPay.get().payErre();
            } else {
                WxPay.get().payErre();
            }
            // Only pay responses close the activity; other response types leave it open.
            finish();
        }
    }
}
