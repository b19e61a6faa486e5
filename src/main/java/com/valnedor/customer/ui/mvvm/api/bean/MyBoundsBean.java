package com.valnedor.customer.ui.mvvm.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of invite totals, amount strings, a rule text and a list of invitees that starts empty.
 */
public class MyBoundsBean {

  /**
   * An int count, while willGet and hasGet are kept as Strings.
   */
  public int allInvite;
  public String willGet;
  public String hasGet;
  public String actRule;
  public List<InviteListBean> inviteList = new ArrayList<>();

  public static class InviteListBean {

    public String name;
    public String icon;
    public String time;
    public String status;
  }
}
