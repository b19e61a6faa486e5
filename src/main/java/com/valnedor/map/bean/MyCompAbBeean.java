/*
 * Data object for a map marker: a position, a marker id, an icon string, a count, a percentage
 * string, and the points of a fence polygon.
 */
package com.valnedor.map.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCompAbBeean implements Serializable {
    /**
     * 纬度
     */
    public double lat;
    /**
     * 经度
     */
    public double lng;
    /**
     * markerId
     */
    public int markerId;

    /**
     * icon
     */
    public String icon;

    public int nearCompCount;

    public String supPercent;

    /**
     * 电子围栏
     */
    public List<CircleListDTO> circleList = new ArrayList<>();

    /**
     * A single fence vertex, holding only latitude and longitude.
     */
    public static class CircleListDTO {
        /**
         * 纬度
         */
        public double lat;
        /**
         * 经度
         */
        public double lng;
    }
}
