/*
 * Serializable summary of one company: an image list, id, name and descriptive strings, a score
 * and a coordinate pair.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobsSynopsisBean implements Serializable {

  public List<String> imgs = new ArrayList<>();

  /**
   * Boxed Long, so it can be null, unlike the primitive coordinates below.
   */
  public Long compId;
  public String compName;
  public String tag;
  public String address;
  public String distance;
  public String latestJobDate;
  public String foodType;
  /**
   * Explicitly starts at 0.
   */
  public double score = 0;
  public boolean rightB;

  /**
   * 纬度
   */
  public double lat;
  /**
   * 经度
   */
  public double lng;

}
