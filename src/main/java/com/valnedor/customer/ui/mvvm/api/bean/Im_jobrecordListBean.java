/*
 * Serializable paged job record list: a company name plus one page object. The page object's
 * counters describe the page: total, page number and size, row range, neighbouring pages and
 * navigation bounds. Its list holds entries with a time range, occ, ids, match text, counts and a
 * fee.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class Im_jobrecordListBean implements Serializable {

    public String compName;
    public DataDTO data;

    public static class DataDTO {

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
        public int navigateFirstPage;
        public int navigatePages;
        public int navigateLastPage;
        /**
         * Not initialized, so it is null until assigned, and srcList below is likewise null by
         * default.
         */
        public List<ListDTO> list;
        // 内部自定义数据 用于分页加载用
        public List<?> srcList;

        public static class ListDTO {
            /**
             * matchPercent 匹配度
             */

            public String exFromTime;
            public String exToTime;
            public String occName;
            public String occIcon;
            public long jobRecordId;
            public String extensionBean;
            public String graIds;
            public String matchTip;
            public int matchCount;
            public int jobsCount;
            /**
             * An int here, while AdmireShopBean and HomeIconBean hold compId as a long.
             */
            public int compId;

            public int redFee;

            public String workTime;
            public String matchPercent;
        }
    }
}
