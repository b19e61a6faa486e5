/*
 * Lazily created singleton that starts JARActivity with a payment tn and relays its result to the
 * WxPayCallback from the latest pay call.
 */
package com.lib.pay.uppay;

import android.content.Context;
import android.content.Intent;

import com.lib.pay.WxPay;
import com.lib.pay.WxPayCallback;

/**
 * 银联支付类
 */
public class UpPay implements WxPayCallback {

    private static UpPay upPay;

    /**
     * Double-checked lazy creation, locking on WxPay.class.
     */
    public static UpPay get() {
        if (upPay == null) {
            synchronized (WxPay.class) {
                if (upPay == null) {
                    upPay = new UpPay();
                }
            }
        }
        return upPay;
    }

    private WxPayCallback wxPayCallback;

    /**
     * Only one callback is kept; a second pay before the first returns replaces it, so both
     * results go to the newer callback.
     */
    public void pay(Context context, String tn, WxPayCallback wxPayCallback) {
        this.wxPayCallback = wxPayCallback;
        Intent intent = new Intent(context, JARActivity.class);
        intent.putExtra("tn", tn);
        context.startActivity(intent);
    }

    /**
     * With no callback set, the result is dropped.
     */
    @Override
    public void paySuccess() {
        if (wxPayCallback != null) {
            wxPayCallback.paySuccess();
        }
    }

    @Override
    public void payErre() {
        if (wxPayCallback != null) {
            wxPayCallback.payErre();
        }
    }
}
