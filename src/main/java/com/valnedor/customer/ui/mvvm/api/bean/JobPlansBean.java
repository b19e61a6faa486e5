/*
 * Serializable holder of a business id and name and a list of plan entries. The list starts empty,
 * and each entry mixes typed fields with untyped Object fields.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobPlansBean  implements Serializable {

  public String businessId;
  public String businessName;
  public List<PlansBean> plans = new ArrayList<>();


  public static class PlansBean {

    public int id;
    public int userId;
    public String planWeek;
    /**
     * isOpen and isLock are Strings, not booleans.
     */
    public String isOpen;
    public String isLock;
    public String createtime;
    public String updatetime;
    /**
     * Declared as Object, so the runtime type is whatever the filler puts in.
     */
    public Object itemExt1;
    public Object itemExt2;
    public Object itemExt3;
    public Object cardName;
    public Object businessId;
    public Object businessName;
  }
}
