// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: Web-Mercator helpers (normalised world coordinates 0..1).
package com.amap.api.maps;

final class MercatorMath {
    static final double MAX_LAT = 85.05112878;
    static final double EARTH_RADIUS = 6378137.0;

    private MercatorMath() {
    }

    static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    static double y(double lat) {
        double clamped = Math.max(-MAX_LAT, Math.min(MAX_LAT, lat));
        double phi = Math.toRadians(clamped);
        return (1.0 - Math.log(Math.tan(phi) + 1.0 / Math.cos(phi)) / Math.PI) / 2.0;
    }

    static double lng(double x) {
        return x * 360.0 - 180.0;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
    }

    /** World width in pixels at a zoom level. */
    static double worldSize(float zoom, float tileSize) {
        return tileSize * Math.pow(2.0, zoom);
    }

    /** Ground metres covered by one pixel at a latitude and zoom. */
    static double metersPerPixel(double lat, float zoom, float tileSize) {
        return Math.cos(Math.toRadians(lat)) * 2 * Math.PI * EARTH_RADIUS / worldSize(zoom, tileSize);
    }
}
