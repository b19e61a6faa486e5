package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * Serializable holder for one entry with an icon, ids, a name and a status code and description.
 */
public class MyGraListBean implements Serializable {

  public String graIcon;
  public int graId;
  public String graName;

  public int occId;

  public String graStatusDesc;
  public String graStatusCode;


}
