/*
 * Serializable payment holder: order strings, an int fee and a nested AppPayDataDTO with the
 * parameter strings an app payment call takes.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PayBean implements Serializable {

  public String orderSource;
  public AppPayDataDTO appPayData;
  public String baoOrderFlow;
  public int fee;
  public String goodDesc;

  public static class AppPayDataDTO implements Serializable {

    public String appid;
    public String noncestr;
    public String outTradeNo;
    /**
     * The JSON key is package, which is a Java keyword, so fastjson binds it to packageX through
     * this annotation.
     */
    @JSONField(name = "package")
    public String packageX;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;
    /**
     * orderStr is another String field in the same holder.
     */
    public String orderStr;
  }
}
