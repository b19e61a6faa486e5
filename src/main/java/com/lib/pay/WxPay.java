/*
 * Starts a WeChat payment from server-signed parameters and passes the outcome to the caller's
 * callback. The single instance from get() keeps the appid and the callback of the latest pay
 * call. Results come back later as calls to paySuccess or payErre on this instance, which forward
 * them to that stored callback. If the request cannot even be sent, payErre fires at once.
 */
package com.lib.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付类
 * 结果由 WXPayEntryActivity 回调 paySuccess / payErre
 */
public class WxPay implements WxPayCallback {

    private static WxPay wxPay;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static WxPay get() {
        if (wxPay == null) {
            synchronized (WxPay.class) {
                if (wxPay == null) {
                    wxPay = new WxPay();
                }
            }
        }
        return wxPay;
    }

    private String appId;

    /**
     * Each pay call replaces this, so only the latest caller hears a result; it stays null until
     * the first pay.
     */
    private WxPayCallback wxPayCallback;

    /**
     * 最近一次下单的 appid，WXPayEntryActivity 用它接收微信的回调
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @param params 服务端返回的签名参数：appid、partnerid、prepayid、noncestr、timestamp、package、sign
     */
    public void pay(Context context, Map<String, String> params, WxPayCallback wxPayCallback) {
        this.wxPayCallback = wxPayCallback;
        // A missing appid key gives null here, and that null then goes to the factory,
        // registration and request alike.
        appId = params.get("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = params.get("partnerid");
        req.prepayId = params.get("prepayid");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.packageValue = params.get("package");
        req.sign = params.get("sign");
        // 没能拉起微信(未安装或参数不全)时不会有回调，直接按失败处理
        if (!api.sendReq(req)) {
            payErre();
        }
    }

    @Override
    public void paySuccess() {
        // Guards results that arrive before any pay call has stored a callback.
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
