/*
 * Serializable startup payload that gathers many settings: urls, type and state strings, counters,
 * a shop type list, two unread count wrappers, user and authorization records, and several display
 * flags. Nested objects are left null until assigned. Only showRedPackage and uploadTime have
 * explicit defaults.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

// 初始化 业务数据
public class InitBean implements Serializable {

    public String myValneDorUrl;
    public String cType;
    public UnReadCountBean unReadCount;
    public int searchDayStep;
    public int maxReward;
    public String signState;// 签到状态
    public boolean showRedPackage =false;// 是否展示节日红包
    /**
     * Stays 10 unless something assigns another value.
     */
    public int uploadTime =10;// 获取c端 新消息频率 10s
    public List<ShopTypesBean> shopTypes;
    /**
     * A String here, unlike the int code in BaseBean.
     */
    public String code;
    public CalendarUnReadCountBean calendarUnReadCount;
    public String serviceNum;
    public String jmCancelRule;
    public String userRuleUrl;
    public boolean showListBtn;// C端 活动页面 多参数跳转过来 点击栏是否显示 查看活动列表
    public String graType;
    public String businessCenterName;

    public UserInfoBean userInfo;

    public UserAuthorBean userAuthor;

    public boolean isCardEasyCheck;// 是否开启提前面签

    /**
     * Shaped like a small response with a msg, int data and a success flag.
     * CalendarUnReadCountBean below has the same three fields but is a separate type, so the two
     * are not interchangeable.
     */
    public static class UnReadCountBean {

        public String msg;
        public int data;
        public boolean success;
    }

    public static class ShopTypesBean {

        public String typeIcon;
        public int id;
        public String isDelete;
        public String typeName;
    }

    public static class CalendarUnReadCountBean {

        public String msg;
        public int data;
        public boolean success;
    }

    /**
     * Holds the flags b, m, c and vb alongside worker, plus identity, contact and timestamp
     * strings and an int id.
     */
    public static class UserInfoBean {
        public String createtime;
        public boolean b;
        public boolean m;
        public boolean c;
        public String itemExt2;
        public String wxunionid;
        public String userstatus;
        public String itemExt1;
        public boolean vb;
        public String mobile;
        public String itemExt3;
        public String updatetime;
        public int id;
        public String deviceId;
        public String headurl;
        public String nickname;
        public String wxopenid;
        public String role;
        public String roleDesc;
        public boolean worker;

    }

    /**
     * Keeps compLatitude and compLongitude as strings, unlike the double coordinates in other
     * beans, so they need parsing before any numeric use.
     */
    public static class UserAuthorBean {
        public String updatetime;
        public String cardName;
        public String businessIds;
        public String cardAddress;
        public String itemExt3;
        public String cardNation;
        public String itemExt1;
        public int id;
        public String compMobile;
        public String cardNumber;
        public String compContacter;
        public String createtime;
        public String compName;
        public String personId;
        public String managerIds;
        public String itemExt2;
        public String compDeviceCode;
        public String cardSex;
        public String compLicenseUrl;
        public String shoptypeId;
        public String compLatitude;
        public String compLongitude;
        public String compAddress;
        public String imageId;
        public int userId;
        public String userRole;

    }
}
