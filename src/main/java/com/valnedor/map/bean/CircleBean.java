package com.valnedor.map.bean;

import com.amap.api.maps.model.Circle;

/**
 * Pairs a business circle with the AMap Circle drawn for it, so hit tests can map a point back to
 * the circle's id and name.
 */
public class CircleBean {
    public Circle circle;
    public CircleBusinessBean circleBusinessBean;
}
