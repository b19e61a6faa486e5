/*
 * Callback receiving the shop data of a tapped map marker.
 */
package com.valnedor.map;

import com.valnedor.map.bean.ShopIconBean;

public interface OnMarkerClickCallback {
    void markerCallback(ShopIconBean shopIconBean);
}
