// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: internal bridge through which markers and circles reach the map that owns them.
package com.amap.api.maps.model;

public interface OverlayHost {
    void removeMarker(Marker marker);

    void removeCircle(Circle circle);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    /** Redraws the map after an overlay changed. */
    void overlayChanged();
}
