/*
 * Serializable center point with an address and a list of business areas. Each area is a circle
 * given by latitude, longitude and an int radius, with status, delete flag, timestamps, extension
 * slots and a needPoint flag.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessCenterBean implements Serializable {

    // 经纬度 核心点
    public double lat;
    public double lan;
    public String address;
    public List<BusinessCentersBean> businessCenters;

    public static class BusinessCentersBean implements Serializable {
        public String id;// 唯一标识
        public String businessName;// 商圈名字
        public double businessLatitude;// 纬度
        public double businessLongitude;// 经度
        /**
         * An int, so fractional radii cannot be stored, and this class does not fix the unit.
         */
        public int businessR;// 半径
        public String status;// 是否启用

        public Object updatetime;
        public String createtime;
        public String isDelete;// 是否删除
        public Object itemExt1;
        public Object itemExt2;
        public String itemExt3;
        public boolean needPoint;// 是否需要打点

    }
}
