/*
 * Serializable page wrapper: a list of order entries plus paging counters, bounds and navigation
 * flags as separate public fields.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListBean implements Serializable {

  public int total;
  public int pages;
  /**
   * Starts empty. The paging fields are not derived from it, so size and list.size() can differ if
   * set separately.
   */
  public List<ListDTO> list = new ArrayList<>();
  public int pageNum;
  public int pageSize;
  public int size;
  public int startRow;
  public int endRow;
  public boolean firstPage;
  public int prePage;
  public int nextPage;
  public boolean lastPage;
  public boolean hasPreviousPage;
  public boolean hasNextPage;
  public int navigatePages;
  public int navigateFirstPage;
  public int navigateLastPage;
  /**
   * Unbounded wildcard, so its elements can only be read as Object.
   */
  public List<?> srcList;

  public static class ListDTO {
    public long jobId;
    public String jobStatusCode;
    public String jobStatusDesc;
    public String bName;
    public String occName;
    public String exStartTime;
    public String actStartTime;
    public String actFinishTime;
    /**
     * A numeric work time and a salary sit beside their text forms actWorkTimeStr and salaryStr,
     * which are separate fields.
     */
    public int actWorkTime;
    public int salary;
    public String bHeadKey;
    public String actWorkTimeStr;
    public String salaryStr;
  }
}
