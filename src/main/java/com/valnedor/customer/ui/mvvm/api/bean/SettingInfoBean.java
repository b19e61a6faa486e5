package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * Serializable holder of setting strings and one flag.
 */
public class SettingInfoBean implements Serializable {

  public String mobile;
  /**
   * Defaults to true, unlike the other flags in this package, which start false.
   */
  public boolean openRecommend = true;
  public String kfMobile;
  public String headUrl;
  public String cardName;
  public String nickName;
  public String cardNum;

}
