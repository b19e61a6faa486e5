package com.valnedor.customer.ui.mvvm.api.bean;

/**
 * Holder of a title, a url and a colour string. The colour defaults to #0980BE unless set.
 */
public class MarqueeBean {

  public String title;
  public String url;
  public String color = "#0980BE";

}
