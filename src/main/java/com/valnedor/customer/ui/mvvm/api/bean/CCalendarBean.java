/*
 * Serializable calendar slot with a time range, a display count string, two fee flags and a
 * status. It also holds a list of per-job items that repeat those fields and add a job id and occ
 * name.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CCalendarBean implements Serializable {

    public String fromTime;
    public String toTime;
    public String showCount;
    public boolean hasRedFee;
    public boolean hasHolidayMultiple;
    public String statusCode;
    public String statusDesc;
    /**
     * Starts empty, so iteration works when no items were set.
     */
    public List<ItemsDTO> items = new ArrayList<>();

    public static class ItemsDTO implements Serializable {

        public long jobId;
        public boolean hasRedFee;
        public boolean hasHolidayMultiple;
        public String fromTime;
        public String toTime;
        public String occName;
        public String statusCode;
        public String statusDesc;
    }
}
