/*
 * Plain serializable holder of public fields: several text values, a long transferId and a lat/lon
 * coordinate pair as doubles.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class JmTransferBean implements Serializable {

  public String topDesc;
  public String compName;
  public String detail;
  public String address;
  public long transferId;
  public String title;
  public double lat;
  public double lon;
}
