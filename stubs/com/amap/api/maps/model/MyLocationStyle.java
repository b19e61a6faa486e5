// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: how the map's own-location layer locates and draws.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType = 4;
    private long interval = 1000;
    private int strokeColor = 0xFF3A8BFF;
    private int radiusFillColor = 0x403A8BFF;
    private float strokeWidth = 1f;
    private boolean showMyLocation = true;

    /** In the SDK 0 show once, 1 locate once and centre, 2-4 follow and centre, 5-7 follow without centring; this stand-in always follows without centring (the app uses 5 and 6). */
    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public long getInterval() {
        return interval;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
