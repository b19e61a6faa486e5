package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable page wrapper: paging counters and flags, a wildcard srcList, and a list of entries.
 * The entry list starts empty, and each entry carries long ids, a type code, text, a picture url
 * and user display fields.
 */
public class SofDyamicListBean implements Serializable {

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
   * Starts empty; total and size are separate fields and are not computed from it.
   */
  public List<ListDTO> list = new ArrayList<>();

  public static class ListDTO {

    public long baoSayId;
    public long userId;
    public long respondUserId;
    public String typeCode;
    public String textDesc;
    /**
     * A single String, while OutParamDTO in SofBodyBean uses a list of picture strings.
     */
    public String sayPictureUrl;
    public long discussId;
    public long dynamicId;
    public String createTime;
    public String userHeadPhoto;
    public String userNickName;

  }
}
