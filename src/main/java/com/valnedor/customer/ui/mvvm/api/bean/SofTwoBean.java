/*
 * Serializable page of reply entries: paging counters and flags plus a list of replies that starts
 * empty. SofBodyBean creates one of these for each comment entry.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SofTwoBean implements Serializable {

  public int total;
  public int pageNum;
  public int pageSize;
  public int size;
  public int startRow;
  public int endRow;
  public int pages;
  public int prePage;
  public int nextPage;
  public boolean firstPage;
  public boolean lastPage;
  public boolean hasPreviousPage;
  public boolean hasNextPage;
  public int navigatePages;
  public int navigateFirstPage;
  public int navigateLastPage;

  /**
   * Wildcard list, so its elements can only be read as Object.
   */
  public List<?> srcList;

  /**
   * Starts empty; the paging fields are not computed from it.
   */
  public List<ListDTO> list = new ArrayList<>();

  public static class ListDTO {

    public boolean isMy;
    public boolean isDz;

    public long id;
    public long userId;
    public long respondUserId;
    public String nickName;
    public String headPhoto;
    public String disText;
    public String createTime;
    /**
     * A long here, while the comment entries in SofBodyBean declare parentId as an int.
     */
    public long parentId;
    public int lightUpNum;

    public String respondNickName;
    public String respondHeadPhoto;


  }
}
