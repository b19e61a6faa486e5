// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: a pending camera change, applied by AMap against the current camera and view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Transform {
        /** Returns the new camera, or the current one when nothing should change. */
        CameraPosition apply(CameraPosition current, int width, int height, float tileSize);
    }

    final Transform transform;
    /** A bounds fit: it needs the view's size, so AMap holds it until the view is laid out. */
    final boolean needsSize;

    CameraUpdate(Transform transform, boolean needsSize) {
        this.transform = transform;
        this.needsSize = needsSize;
    }
}
