/*
 * Serializable job detail with choose state, fee and salary strings, company name, city and
 * address, coordinates, ids and an optional share descriptor. The descriptor holds an image, a
 * path, a title, a description and a defaultWeb string.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class CJobDetailBean implements Serializable {

    /**
     * canChoose and showShare both default to true, so they read as enabled unless set to false.
     */
    public boolean canChoose = true;
    public String chooseTip;
    public boolean showShare = true;
    public String willGetFee;
    public String viewCount;
    public String chooseCheckMsg;
    public String occName;
    public String graIcon;
    public String bRequire;
    public String bWearRequire;
    public String compCity;
    public String fromTime;
    public String rewardMoney;
    public double lat;
    public long jobId;
    public double lng;
    public int graId;
    public String compAddress;
    public String compName;
    /**
     * Has no initializer, unlike the eager defaults in some sibling beans, so it is null until
     * assigned.
     */
    public WorkShareXcxDTO workShareXcx;
    public String incrementSalary;
    public String timeLong;
    public String salaryTip;

    public static class WorkShareXcxDTO {

        public String headImage;
        public String path;
        public String title;
        public String desc;
        public String defaultWeb;
    }
}
