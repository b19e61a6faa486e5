/*
 * Serializable calendar data: one big module record with user and module ids, date and time
 * ranges, a job id string and a status. Beside it sits a list of job entries, each with a date,
 * coordinates, price strings, a duration and order flags.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class CalendarBean implements Serializable {

    public BigModuleBean bigModule;
    /**
     * Has no initializer, unlike the eager lists in other beans, so it is null until assigned.
     */
    public List<JobsBean> jobs;

    public static class BigModuleBean implements Serializable {

        public int userId;
        public int id;
        public String moduleFromDate;
        public String moduleToDate;
        public String bjobIds;
        public String statusCode;
        public String statusDesc;
        public boolean isRedOrder;
        public String toTime;
        public String fromTime;
    }

    public static class JobsBean {

        public String fromDate;
        public String fromTime;
        public double lon;
        public String type;
        public int bigId;
        public String occName;
        public String address;
        public int id;
        public String redPackageMoney;
        public double lat;
        public String statusCode;
        public String price;// 兼职费
        public int workTimelong;
        /**
         * Explicitly false. isRedOrder has no initializer but also reads false, because boolean
         * fields default to false.
         */
        public boolean firstOrder = false;
        public String firstOrderTip;
        public String bRequirement;
        public boolean isRedOrder;
        public String newTip;
    }
}
