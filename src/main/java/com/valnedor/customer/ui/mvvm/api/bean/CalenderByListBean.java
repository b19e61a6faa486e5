/*
 * Serializable schedule row with display strings, a boxed Long job id that can be null, a view
 * type and two flags.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

// 安排表实体类
public class CalenderByListBean implements Serializable {
    public String fromTime;
    public String occName;
    public String salary;
    public String occIcon;
    public String timeLong;
    public Long jobId;// 同一个任务不可相同
    public int viewType;
    public boolean hasRedFee;
    public boolean hasHolidayMultiple;
}
