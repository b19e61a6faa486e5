// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: a south-west / north-east box built from points.
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** Collects points and builds the smallest box holding all of them. */
    public static final class Builder {
        private double south = Double.NaN;
        private double north = Double.NaN;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            if (point == null) return this;
            if (Double.isNaN(south)) {
                south = north = point.latitude;
                west = east = point.longitude;
            } else {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }

        /** With no point included the box has null corners and camera updates built from it do nothing. */
        public LatLngBounds build() {
            if (Double.isNaN(south)) return new LatLngBounds(null, null);
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }
}
