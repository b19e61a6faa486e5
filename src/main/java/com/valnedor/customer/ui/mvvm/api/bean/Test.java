package com.valnedor.customer.ui.mvvm.api.bean;

/**
 * Envelope with a string code, a message and a CSofRecommendBean payload.
 */
public class Test {

  public String code;
  public String msg;
  public CSofRecommendBean data;

}
