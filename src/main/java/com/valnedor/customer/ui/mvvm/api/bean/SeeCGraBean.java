package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of a name, head url and mobile, plus a list of check entries that stays null
 * until assigned.
 */
public class SeeCGraBean implements Serializable {

  public String cardName;
  public String headUrl;
  public String mobile;

  public List<CheckListBean> checkList;
  public static class CheckListBean {

    /**
     * id is a String, while userId, graId and occId are ints.
     */
    public String id;
    public int userId;
    public int graId;
    public String checkData;
    public String statusCode;
    public String statusDesc;
    public String isOpen;
    public String createtime;
    public String updatetime;
    /**
     * The examine and ext fields are Object, so their runtime types come from whatever fills them.
     */
    public Object examineCode;
    public Object examineResult;
    public Object examineStatus;
    public Object itemExt1;
    public Object itemExt2;
    public Object itemExt3;
    public String cardName;
    public String graName;
    public int occId;
    public String occName;
    public int graPercent;
    public int salaryFrom;
    /**
     * Object here, while salaryFrom is an int.
     */
    public Object salaryTo;
  }
}
