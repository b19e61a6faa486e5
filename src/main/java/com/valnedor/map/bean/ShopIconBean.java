/*
 * Pairs a shop's data with the AMap Marker that displays it, so code can go from one to the other.
 */
package com.valnedor.map.bean;

import com.amap.api.maps.model.Marker;

import java.io.Serializable;

public class ShopIconBean implements Serializable {
    public ShopBean shopBean;
    public Marker marker;

    public ShopIconBean(ShopBean shopBean, Marker marker) {
        this.shopBean = shopBean;
        this.marker = marker;
    }
}
