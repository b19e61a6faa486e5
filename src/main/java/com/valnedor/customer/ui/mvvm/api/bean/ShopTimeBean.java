package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable holder of three amount strings and a map.
 */
public class ShopTimeBean implements Serializable {

  public String salary;
  public String totalSalary;
  public String totalTime;
  /**
   * Values are untyped Objects, so readers must cast them, and the map is null until assigned.
   */
  public Map<String, Object> maps;

}
