package com.valnedor.map.bean;

import java.io.Serializable;

/**
 * One POI search result. Filled from an AMap PoiItem, or by hand with only name and address.
 */
public class PoiSerchBean implements Serializable {
    /**
     * 名称
     */
    public String name;
    /**
     * 地址
     */
    public String address;
    /**
     * 城市
     */
    public String city;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 区县名
     */
    public String adName;
    /**
     * 省名
     */
    public String provinceName;
}
