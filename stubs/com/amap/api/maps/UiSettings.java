// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: the map's control and gesture switches (ignored: this map has no controls and no rotate/tilt gestures).
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
