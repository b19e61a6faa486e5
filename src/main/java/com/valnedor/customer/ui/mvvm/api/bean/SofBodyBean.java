/*
 * Serializable holder with three parts: InParamDTO with two ids and paging values, OutParamDTO
 * with one post's text, author, counters and picture list, and DiscussListDTO with paging fields
 * and a list of comments. Each comment entry holds its own SofTwoBean page of replies and a twoNum
 * count, so the data nests three levels deep.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SofBodyBean implements Serializable {

  public InParamDTO inParam;
  public OutParamDTO outParam;
  public DiscussListDTO discussList;

  public static class InParamDTO {

    public long sayUserId;
    public long sayInfoId;
    public int pageNum;
    /**
     * Paging values here are plain ints that read 0 when not set.
     */
    public int pageSize;

  }

  public static class OutParamDTO {

    public long userId;
    public boolean isDz;
    public long id;
    public String textDesc;
    public String headPhoto;
    public String nickName;
    public String myHeadPhoto;
    public String myNickName;
    public String createTime;
    public int discussNum;
    public String custLocation;

    public int lightUpNum;
    /**
     * Starts empty on a new instance.
     */
    public List<String> pictureAddress = new ArrayList<>();
  }

  public static class DiscussListDTO {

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
     * Starts empty; the paging fields beside it are not derived from it.
     */
    public List<ListDTO> list = new ArrayList<>();

    public static class ListDTO {

      public long id;
      public long userId;
      public String nickName;
      public String headPhoto;
      public String disText;
      public String createTime;
      /**
       * An int here, while SofTwoBean.ListDTO uses a long for parentId.
       */
      public int parentId;
      public int lightUpNum;
      public int discussNum;

      public boolean isMy;
      public boolean isDz;
      public String respondNickName;//被回复的名字
      public String respondHeadPhoto;
      public SofTwoBean sofTwoBean = new SofTwoBean();//回复列表
      /**
       * Starts at 0 and is separate from sofTwoBean; nothing in this class keeps it in step with
       * the reply list's size.
       */
      public int twoNum = 0;


    }
  }
}
