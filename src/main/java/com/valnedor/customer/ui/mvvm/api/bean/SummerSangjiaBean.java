/*
 * Non-serializable holder of company, date, time and salary strings, a stay flag, a long groupId
 * and a list of occupation entries.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.util.List;

public class SummerSangjiaBean {
    public String compName;
    public String compAddress;
    public String workDate;
    public String holidays;
    public String workTime;
    public boolean supportStay;
    public long groupId;
    public String salary;
    public String groupDetail;

    /**
     * Not initialised, so it is null until assigned.
     */
    public List<OccsDTO> occs;

    public static class OccsDTO {

        public int occId;
        public String occName;
        public String occDesc;

    }
}
