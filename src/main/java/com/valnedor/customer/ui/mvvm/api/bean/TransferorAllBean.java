/*
 * Carries three lists of job entries (all, hot and mine), each started as an empty mutable
 * ArrayList, with one ListBean per entry holding ids, company, times, location, pay text and
 * reward flags as public fields.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferorAllBean implements Serializable {
    public List<ListBean> all=new ArrayList<>();
    public List<ListBean> hot=new ArrayList<>();
    public List<ListBean> mine=new ArrayList<>();

    public static class ListBean implements Serializable {
        /**
         * The two ids are boxed, so an absent one stays null, while jobId below is a primitive and
         * reads 0 when unset.
         */
        public Long bjobId;
        public Long transferId;
        public String bRequirement;
        public String compName;
        public String address;
        public String exFeeC;
        public String fromTime;
        public String exToTime;
        public String rewardMoney;
        public String week;
        public long jobId;
        public String fromDate;
        /**
         * Both coordinates default to 0.0 when unset, which cannot be told apart from a real zero.
         */
        public double lat;
        public double lng;
        public String price;
        public String workTimeLong;
        public String bCardName;
        public String bUserHead;
        public String occName;
        public String tip;
        public String newTip;
        public boolean isRedOrder;
        public int jmId;
        public String longTime;
        public String redPackageMoneyTip;
        public String redPackageMoney;
        public String firstOrderTip;
        public boolean firstOrder=false;//前端加个字段（最早的那个单子位置显示首图标）
    }
}
