/*
 * Serializable holder for one job's details in public fields: coordinates, requirement and company
 * texts, expected and actual timing strings, module strings and a list of image strings, plus a
 * nested holder for one reward value.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobDetailBean implements Serializable {

  /**
   * Boxed Doubles, so a missing coordinate stays null instead of 0.0, and unboxing one without a
   * null check throws.
   */
  public Double lat;
  public Double lng;

  public String bDetailRequirement;
  public String bWearRequirement;
  public String compName;
  public String compAddress;
  public String salaryTip;



  public TransferDetailDTO transferDetail;

  public static class TransferDetailDTO {
    /**
     * The reward is kept as a String, not a number.
     */
    public String rewardMoney;
  }

  public String bMobile;
  public String exFromTime;
  public String exWorkTimeLong;
  public String exSalary;
  public String exSalaryDetail;

  public String bName;
  public String bIcon;
  public String graIcon;
  public String occName;

  public String actstartTime;
  public String actArriveTime;
  public String actFinishTime;
  public String actWorkTimeLong;

  public String beginModule;
  public String finishodule;

  public String finishModule;

  /**
   * Starts as an empty list on a new instance, so code that builds one by hand can iterate it
   * without a null check.
   */
  public List<String> occImgs = new ArrayList<>();

}
