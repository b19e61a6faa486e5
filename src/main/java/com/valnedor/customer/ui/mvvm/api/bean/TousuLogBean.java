package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for one record: type, status and user strings, a finish flag, a boxed id and
 * a list of log entries.
 */
public class TousuLogBean implements Serializable {

  public String exceptionType;
  public boolean isFinish;
  public String job;
  public String userName;
  public String status;
  public String headUrl;
  public String mobile;
  /**
   * Boxed Long, so it may be null.
   */
  public Long jeId;
  public List<LogListBean> logList;

  public static class LogListBean {

    public String createTime;
    /**
     * Boxed Integers, so any of these may be null and unboxing one without a check throws.
     */
    public Integer id;
    public Integer userId;
    public Integer jeId;
    public String event;
    /**
     * Object fields whose runtime type depends on whatever fills them.
     */
    public Object itemExt1;
    public Object itemExt2;
    public Object itemExt3;
    public Object sysUserId;
  }
}
