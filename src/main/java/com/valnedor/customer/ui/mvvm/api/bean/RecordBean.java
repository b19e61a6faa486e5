/*
 * Serializable holder of profile strings and a statistics holder. The statistics holder is created
 * eagerly and is itself Serializable, so the object can be serialized whole.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {

  public String wearSize;
  public String sex;
  /**
   * Created up front, so reading its fields on a new instance does not throw.
   */
  public StatisticsDTO statistics = new StatisticsDTO();
  public String headUrl;
  public String cardName;

  public String cardHeadChangeTip;

  public static class StatisticsDTO implements Serializable {

    /**
     * Every statistic is kept as a String, not a number.
     */
    public String weiyuePer;
    public String allSalary;
    public String allWorkTime;
    public String allOrder;
    public String allComp;

  }
}
