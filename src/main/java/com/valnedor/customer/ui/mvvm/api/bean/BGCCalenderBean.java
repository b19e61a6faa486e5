/*
 * Serializable month view: a month summary of three strings, a weather string and a list of
 * calendar entries, each with a time span, job id, occ name, status and two fee flags.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BGCCalenderBean implements Serializable {

    public MonthStaticsDataDTO monthStaticsData;
    public String weather;
    /**
     * Starts as an empty list, so it can be iterated without a null check until something sets it
     * to null.
     */
    public List<CalendarDataDTO> calendarData = new ArrayList<>();

    public static class MonthStaticsDataDTO implements Serializable {
        public String month;
        public String useTime;
        public String willGetSalary;
    }

    public static class CalendarDataDTO implements Serializable {

        public boolean hasRedFee;
        public boolean hasHolidayMultiple;
        public String fromTime;
        public String toTime;
        public long jobId;
        public String occName;
        public String statusCode;
        public String statusDesc;
    }
}
