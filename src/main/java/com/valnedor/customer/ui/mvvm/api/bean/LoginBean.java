package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * Serializable holder of one user's login data. It mixes an int id and a boolean worker flag with
 * string fields.
 */
public class LoginBean implements Serializable {

  public String headurl;
  public String wxunionid;
  public String roleDesc;
  public String nickname;
  public boolean worker;
  public String wxopenid;
  public int id;
  public String mobile;
  /**
   * role and roleDesc are separate strings that this class does not check against each other.
   */
  public String role;
  public String userstatus;
  public String createtime;
  public String updatetime;


}
