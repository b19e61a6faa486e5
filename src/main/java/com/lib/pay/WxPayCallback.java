/*
 * Payment outcome callback; both the WeChat and Alipay paths report through it.
 */
package com.lib.pay;

/**
 * 支付结果回调
 */
public interface WxPayCallback {

    void paySuccess();

    void payErre();
}
