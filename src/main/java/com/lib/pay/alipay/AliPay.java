/*
 * Runs an Alipay payment for a server-signed order string and reports the outcome to the given
 * callback. get() returns one shared instance, but it keeps no state. Each pay call starts its own
 * thread for the blocking SDK call, then posts the result check to the main looper.
 */
package com.lib.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lib.pay.WxPayCallback;

import java.util.Map;

/**
 * 支付宝支付类
 */
public class AliPay {

    private static AliPay aliPay;

    public static AliPay get() {
        if (aliPay == null) {
            synchronized (AliPay.class) {
                if (aliPay == null) {
                    aliPay = new AliPay();
                }
            }
        }
        return aliPay;
    }

    /**
     * payV2 会阻塞到用户在支付宝里操作完，所以放在子线程，结果切回主线程回调
     *
     * @param orderInfo 服务端签好的订单串
     */
    public void pay(final Activity activity, final String orderInfo, final WxPayCallback wxPayCallback) {
        // Created on the caller's thread but bound to the main looper, so the callback always runs
        // on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result map gives a null status, which is not 9000 and so takes
                        // the failure branch.
                        String resultStatus = result != null ? result.get("resultStatus") : null;
                        // 只有 9000 代表支付成功，其余(含 8000 处理中)都按失败回调
                        if (TextUtils.equals(resultStatus, "9000")) {
                            wxPayCallback.paySuccess();
                        } else {
                            wxPayCallback.payErre();
                        }
                    }
                });
            }
        }).start();
    }
}
