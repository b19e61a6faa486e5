/*
 * Hosts a UnionPay payment: on first start it calls UPPayAssistEx with the tn extra and mode "00".
 * It then turns the returned pay_result into a success or error call on UpPay, finishing itself
 * first.
 */
package com.lib.pay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.unionpay.UPPayAssistEx;

public class JARActivity extends Activity {

    private boolean payStarted;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again when the payment screen returns, so the flag stops a second payment.
        if (payStarted) {
            return;
        }
        payStarted = true;
        String tn = getIntent().getStringExtra("tn");
        UPPayAssistEx.startPay(this, null, null, tn, "00");
        Log.i("zphs", "银联正式环境00:开始tn:" + tn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("zphs", "银联回调");
        // A missing result intent is reported as an error.
        if (data == null) {
            finish();
            UpPay.get().payErre();
            return;
        }
        // A result other than success, fail or cancel reports nothing to UpPay.
        String str = data.getExtras().getString("pay_result");
        finish();
        if (str.equalsIgnoreCase("success")) {
            UpPay.get().paySuccess();
        } else if (str.equalsIgnoreCase("fail")) {
            UpPay.get().payErre();
        } else if (str.equalsIgnoreCase("cancel")) {
            UpPay.get().payErre();
        }
        Log.i("zphs", "银联结束");
    }
}
