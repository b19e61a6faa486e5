package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * Serializable holder for one company entry with id, name, icon, distance, flags, coordinates and
 * a location tip.
 */
public class ShopiconListBean implements Serializable {

  public long compId;
  public String compName;
  public String icon;
  public String distanceStr;
  /**
   * An int distance kept beside the separate text distanceStr.
   */
  public int distance;
  public boolean blackIcon;
  /**
   * Starts false like the other flags.
   */
  public boolean isSelected;
  public boolean hasRedFee;
  public boolean canNotify;
  public boolean hasHolidayMultiple;

  public double lat;
  public double lng;
  public String locationTip;

}
