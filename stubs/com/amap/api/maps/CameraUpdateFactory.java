// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: builds zoom, pan, pan-and-zoom and fit-bounds camera updates.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Builds camera updates as functions of the current camera and view size. Zoom, pan and
 * pan-and-zoom keep tilt and bearing, while a bounds fit centres on the box's Mercator midpoint
 * with a possibly fractional zoom.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Transform() {
            @Override
            public CameraPosition apply(CameraPosition c, int width, int height, float tileSize) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        }, false);
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Transform() {
            @Override
            public CameraPosition apply(CameraPosition c, int width, int height, float tileSize) {
                if (target == null) return c;
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        }, false);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Transform() {
            @Override
            public CameraPosition apply(CameraPosition c, int width, int height, float tileSize) {
                return new CameraPosition(target, zoom, c.tilt, c.bearing);
            }
        }, false);
    }

    /** Centres the box and picks the largest zoom at which it fits inside the view less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Transform() {
            @Override
            public CameraPosition apply(CameraPosition c, int width, int height, float tileSize) {
                if (bounds == null || bounds.southwest == null || bounds.northeast == null) return c;
                double x1 = MercatorMath.x(bounds.southwest.longitude);
                double x2 = MercatorMath.x(bounds.northeast.longitude);
                double y1 = MercatorMath.y(bounds.northeast.latitude);
                double y2 = MercatorMath.y(bounds.southwest.latitude);
                LatLng center = new LatLng(MercatorMath.lat((y1 + y2) / 2), MercatorMath.lng((x1 + x2) / 2));
                double availW = Math.max(1, width - 2 * padding);
                double availH = Math.max(1, height - 2 * padding);
                double dx = Math.abs(x2 - x1);
                double dy = Math.abs(y2 - y1);
                float zoom;
                if (dx <= 0 && dy <= 0) {
                    zoom = AMap.MAX_ZOOM;
                } else {
                    double scaleX = dx > 0 ? availW / (dx * tileSize) : Double.MAX_VALUE;
                    double scaleY = dy > 0 ? availH / (dy * tileSize) : Double.MAX_VALUE;
                    zoom = (float) (Math.log(Math.min(scaleX, scaleY)) / Math.log(2));
                }
                return new CameraPosition(center, zoom, c.tilt, c.bearing);
            }
        }, true);
    }
}
