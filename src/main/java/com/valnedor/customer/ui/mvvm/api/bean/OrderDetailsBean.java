package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder for one order: a detail holder, a list of flow steps and three flags.
 * jobDetail starts null, while jobFlows starts as an empty list.
 */
public class OrderDetailsBean implements Serializable {

  public JobDetailDTO jobDetail;
  public List<JobFlowsDTO> jobFlows = new ArrayList<>();
  public boolean rightB;
  public boolean blackC;
  public boolean inException;


  public static class JobDetailDTO {
    public String bHeadUrl;
    public String bName;
    public String cHeadUrl;
    public String cName;
    public String jobDateStr;
    public String occName;
    public String actTimeStr;
    public String workTimeLongStr;
    public String costStr;
    public String exTimeStr;
    public String jobStatusCode;
    public String jobStatusDesc;
    public String beginModule;
    public String finishModule;
    /**
     * Boxed Long, so it may be null, unlike the string fields around it.
     */
    public Long compId;
  }

  /**
   * One step of the flow list: type, status and time strings, plus a cost text and a separate
   * boolean cost flag.
   */
  public static class JobFlowsDTO {
    public String flowType;
    public String status;
    public String createTime;
    public String costStr;
    /**
     * The boolean and costStr are independent fields; nothing here derives one from the other.
     */
    public boolean cost;
  }

}
