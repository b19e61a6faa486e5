package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * 时间筛选里的一天: "yyyy-MM-dd" 作为筛选值, 另有几号和星期几用于显示
 */
public class ScreeningDateBean implements Serializable {
    /**
     * yyyy-MM-dd, sent as one fromDate entry of cJob_getIconList
     */
    private String tagId;
    /**
     * 几号, dd
     */
    private String day;
    /**
     * 星期几, e.g. "星期一"
     */
    private String week;

    public ScreeningDateBean(String tagId, String day, String week) {
        this.tagId = tagId;
        this.day = day;
        this.week = week;
    }

    public String getTagId() {
        return tagId;
    }

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }
}
