// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: a circle (centre + radius in metres) kept in the map's memory.
package com.amap.api.maps.model;

import com.amap.api.services.PlaceData;

public final class Circle {
    private final OverlayHost host;
    private final LatLng center;
    private final double radius;
    private int fillColor;
    private final float strokeWidth;
    private final int strokeColor;
    private boolean removed;

    /** Created by AMap.addCircle. */
    public Circle(OverlayHost host, CircleOptions options) {
        this.host = host;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
    }

    /** True when the great-circle distance from the centre to the point is at most the radius. */
    public boolean contains(LatLng point) {
        if (point == null || center == null) return false;
        return PlaceData.distance(center.latitude, center.longitude, point.latitude, point.longitude) <= radius;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        host.removeCircle(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        host.overlayChanged();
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
