// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: the contract of an external location provider for the map.
package com.amap.api.maps;


public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
    }
}
