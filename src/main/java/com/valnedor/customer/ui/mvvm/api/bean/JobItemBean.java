/*
 * Serializable response holder with a list of job entries, a list of tip strings and three
 * insurance strings. Each JobItemsDTO carries display strings, coordinates, ids, a status code and
 * description, and two nested holders: one for bottom-bar settings and one for QR code data.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobItemBean implements Serializable {

  /**
   * Both lists start empty on a new instance, so hand-built objects can be iterated without null
   * checks.
   */
  public List<JobItemsDTO> jobItems = new ArrayList<>();
  public List<String> tipWorks = new ArrayList<>();

  public String logoInsurance;
  public String tipInsuranceUrl;
  public String tipInsurance;


  public static class JobItemsDTO {

    public boolean isCheck = false;
    public boolean supportBQrCode;

    public String cSalaryStr;

    public double lat;
    public double lng;

    public String compName;
    public long jobId;
    public String bName;
    public String occName;
    public String showFromTime;
    public String showToTime;
    public String arriveTime;
    public String headUrl;
    public String salaryFromTime;
    public String workTimeLong;
    public String jobStatusDesc;
    public String jobStatusCode;
    /**
     * Stays null unless set, unlike the lists above.
     */
    public BottomConfigDTO bottomConfig;
    public String mobile;
    public String mobile2;
    public QrCodeDataDTO qrCodeData;

    /**
     * Plain int, so it reads 0 when never set.
     */
    public int howLongBegin;

    public static class QrCodeDataDTO {

      public long jobId;
      public int step;
      public String cName;
    }

    public static class BottomConfigDTO {

      public String exFromTime;
      public int order;
      public String text;
      public String color;
      /**
       * Flag kept beside exFromTime in the same holder.
       */
      public boolean timeCountDown;
    }
  }
}
