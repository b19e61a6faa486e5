// Stand-in for AMap search SDK (com.amap.api.services), which needs native code and a server: reverse geocoding over the bundled place list, answered on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceData;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers reverse geocoding from the bundled place list, not AMap's server, on the main looper. It
 * reports 1901 for a missing query or point; otherwise it takes the address from the nearest place
 * within 100 km and lists places within the query radius, nearest first.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMS = 1901;
    /** The address of the nearest place is used when it lies within this distance. */
    private static final double ADDRESS_RANGE_METERS = 100000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException("context is null");
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Finds the address of the nearest place and the places within the query radius, nearest first. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener l = listener;
                if (l == null) return;
                if (query == null || query.getPoint() == null) {
                    l.onRegeocodeSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                l.onRegeocodeSearched(new RegeocodeResult(query, search(query)), CODE_SUCCESS);
            }
        });
    }

    private static RegeocodeAddress search(RegeocodeQuery query) {
        final LatLonPoint point = query.getPoint();
        RegeocodeAddress address = new RegeocodeAddress();
        PlaceData.Place nearest = PlaceData.nearest(point.getLatitude(), point.getLongitude(), ADDRESS_RANGE_METERS);
        if (nearest != null) {
            address.set(PlaceData.formatAddress(nearest), "中国", nearest.city, nearest.district, nearest.township);
        }
        List<PoiItem> pois = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.places()) {
            double d = PlaceData.distance(point.getLatitude(), point.getLongitude(), p.lat, p.lng);
            if (d <= query.getRadius()) pois.add(PlaceData.toPoiItem(p, (int) Math.round(d)));
        }
        Collections.sort(pois, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Integer.compare(a.getDistance(), b.getDistance());
            }
        });
        address.setPois(pois);
        return address;
    }
}
