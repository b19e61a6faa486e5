// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: the settings a circle is created from.
package com.amap.api.maps.model;

/**
 * Collects a circle's centre, radius, fill and stroke as a chained builder that Circle's
 * constructor reads back.
 */
public final class CircleOptions {
    private LatLng center;
    private double radius;
    private int fillColor = 0xFF000000;
    private float strokeWidth = 10f;
    private int strokeColor = 0xFF000000;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
