package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * Serializable holder of signup details and a nested agreement. The agreement holds two
 * sub-holders, One and Two, with the same url and title shape.
 */
public class SummerUserBean implements Serializable {

  public Agreement agreement;
  public String title;
  /**
   * A long id, while the status values are kept as the strings statusCode and statusDesc.
   */
  public long signJmId;
  public String compAddress;
  public String workDate;
  public boolean supportStay;
  public String groupDetail;
  public String holidays;
  public String salary;
  public String workTime;
  public String statusDesc;
  public String statusCode;

  public static class Agreement implements Serializable {

    /**
     * One and Two are separate classes with identical fields, so code reading them cannot treat
     * them as one type.
     */
    public One one;
    public Two two;

    public static class Two implements Serializable {

      public String url;
      public String title;
    }

    public static class One implements Serializable {

      public String url;
      public String title;
    }
  }
}
