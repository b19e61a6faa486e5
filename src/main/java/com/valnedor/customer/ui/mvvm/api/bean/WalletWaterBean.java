/*
 * Describes one bill in detail: its type and icon, a cost total split into top and bottom strings,
 * the work it concerns, a list of job items and a list of account flow entries.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WalletWaterBean implements Serializable {
    public boolean cost;
    public boolean hasMatch;
    public String billTypeDesc;
    public String billIcon;
    public String allCostTop;
    public String allCostBottom;
    public String incrementStr;
    public List<JobItemListDTO> jobItemList = new ArrayList<>();

    public String headUrl;
    public String cardName;
    public String occName;
    public String workTimeLong;
    public String actTimeStr;
    public String exTimeStr;
    /**
     * Both lists start empty, so they can be iterated without a null check unless they are
     * reassigned.
     */
    public List<AccountFlowListDTO> accountFlowList = new ArrayList<>();

    public static class JobItemListDTO {
        public String headUrl;
        public String cardName;
        public String occName;
        public String timeStr;
        public String costSalary;
        public String textColor;
        public boolean hasMatch;
    }

    public static class AccountFlowListDTO {
        public String billTypeDesc;
        public String feeStr;
        public String timeStr;
        public boolean cost;
        public boolean curItem;
    }
}
