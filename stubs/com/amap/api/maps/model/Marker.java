// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: a marker kept in the map's memory and drawn by MapView.
package com.amap.api.maps.model;

/**
 * Keeps a marker's settings in memory and reports position, z-index and rotation changes to its
 * host so the map redraws; removal and info-window requests go through the host.
 */
public final class Marker {
    private final OverlayHost host;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final int period;
    private final String snippet;
    private float zIndex;
    private float rotateAngle;
    private boolean infoWindowShown;
    private boolean removed;

    /** Created by AMap.addMarker. */
    public Marker(OverlayHost host, MarkerOptions options) {
        this.host = host;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.period = options.getPeriod();
        this.snippet = options.getSnippet();
    }

    public void remove() {
        if (removed) return;
        removed = true;
        host.removeMarker(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void showInfoWindow() {
        if (!removed) host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Called by the map when it attaches or detaches this marker's info window. */
    public void setInfoWindowShownState(boolean shown) {
        this.infoWindowShown = shown;
    }

    public int getPeriod() {
        return period;
    }

    public void setRotateAngle(float angle) {
        this.rotateAngle = angle;
        host.overlayChanged();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        host.overlayChanged();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.overlayChanged();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getSnippet() {
        return snippet;
    }
}
