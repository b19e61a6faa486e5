// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: great-circle distance between two points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.PlaceData;

public class AMapUtils {
    /** Haversine distance in metres (PlaceData.distance); 0 when either point is missing. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return 0f;
        return (float) PlaceData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
