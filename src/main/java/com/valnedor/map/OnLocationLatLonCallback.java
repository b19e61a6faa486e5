package com.valnedor.map;

/**
 * Gets the map center as soon as the camera stops, before the address lookup.
 */
public interface OnLocationLatLonCallback {
    /*****
     * 当前位置的经纬度
     * @param lat
     * @param lon
     * @param id 商圈id 不在商圈范围则id为空
     */
    void curLatLon(double lat, double lon,String id);
}
