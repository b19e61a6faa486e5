package com.valnedor.customer.ui.mvvm.api.bean;

/**
 * Non-serializable holder of seven string fields.
 */
public class RedPacketBean {

  public String actRule;
  public String rightBottom;
  public String coupon;
  public String rightTop;
  public String qrCode;
  public String bgUrl;
  public String tip;
}
