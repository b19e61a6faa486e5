package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope with a success flag, a message and a data list of entries.
 */
public class OccsBean implements Serializable {

  public boolean success;
  public String msg;
  /**
   * Unlike most lists in this package, it is not initialised, so it is null until assigned.
   */
  public List<DataBean> data;

  public static class DataBean implements Serializable {

    public int id;
    public String occName;
    public String occIcon;
    public String itemExt1;
    public String itemExt2;
    public String itemExt3;
    public String isDelete;
    public String createtime;
    public String updatetime;
    /**
     * isSelect and addCount sit beside the other fields; they start false and 0.
     */
    public boolean isSelect;
    public int addCount;
  }
}
