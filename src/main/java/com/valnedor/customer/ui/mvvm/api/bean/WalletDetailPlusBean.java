/*
 * Wraps one page of bill records together with the paging counters and flags of the response; list
 * starts as an empty ArrayList while srcList starts null.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WalletDetailPlusBean implements Serializable {

    /**
     * Paging values are stored as received, and none of them is derived from another here.
     */
    public int pageNum;
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    /**
     * Because of the wildcard type, elements can only be read as Object and nothing but null can
     * be added.
     */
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
        public Long id;
        public Long recordId;
        public String createTime;
        public boolean cost;
        /**
         * fee and incrementCost are ints, while feeStr holds the display text and feeStrColor its
         * color.
         */
        public int fee;
        public String feeStr;
        public String feeStrColor;
        public int incrementCost;//增量
        public String icon;
        public String billType;
        public String billTypeDesc;
        public Long jobId;
    }
}
