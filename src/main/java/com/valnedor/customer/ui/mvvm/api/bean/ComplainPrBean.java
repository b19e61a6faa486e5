/*
 * Serializable complaint progress record with a person's name and image, occ, money and time
 * strings, reason, progress and input text, two flags and a long jeId.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class ComplainPrBean implements Serializable {

    public String name;
    public String headUrl;
    public String occName;
    public String money;
    public String workTime;
    public String reason;
    public String progress;
    public String inputContent;
    public boolean reportProgress;
    public boolean canWithdraw;
    public long jeId;
    public String actStartTime;
    public String exFromDate;
    public String requirement;
}
