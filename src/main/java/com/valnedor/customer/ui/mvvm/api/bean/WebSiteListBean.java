/*
 * Wraps one page of notice entries with the same paging counters and flags as the wallet detail
 * page; list starts empty and srcList starts null.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebSiteListBean implements Serializable {

    /**
     * Paging values are kept as received, and none is computed from another here.
     */
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public List<?> srcList;
    public List<ListDTO> list = new ArrayList<>();
    public int prePage;
    public int nextPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public int navigateFirstPage;
    public int navigateLastPage;
    public boolean firstPage;
    public boolean lastPage;

    public static class ListDTO {
        /**
         * The id is boxed, so a missing one reads null rather than 0.
         */
        public Long jeId;

        public String createTime;
        public String title;
        public String content;
        public boolean showBottom;//是否展示底部信息
        public String bottomStatus;//底部展示的状态描述

    }
}
