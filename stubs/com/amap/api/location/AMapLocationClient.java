// Stand-in for AMap location SDK (com.amap.api.location), which needs native code: locates through Android's LocationManager and reverse-geocodes with the bundled place list.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_LOCATION = 13;
    private static final double ADDRESS_RANGE_METERS = 100000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private boolean gotFix;
    private int session;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    /**
     * Reads the newest last-known fix of GPS, network and fused, registers for their updates
     * and reports (on the main thread) that fix, or an error when there is none.
     */
    public void startLocation() {
        removeUpdates();
        started = true;
        gotFix = false;
        final int current = ++session;
        Location last = null;
        boolean denied = false;
        LocationManager manager = locationManager();
        if (manager != null) {
            List<String> all;
            try {
                all = manager.getAllProviders();
            } catch (RuntimeException e) {
                all = new ArrayList<>();
            }
            for (String provider : providers()) {
                if (!all.contains(provider)) continue;
                try {
                    Location known = manager.getLastKnownLocation(provider);
                    if (isBetter(known, last)) last = known;
                } catch (SecurityException e) {
                    denied = true;
                } catch (RuntimeException ignored) {
                    // provider unavailable
                }
                try {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
                } catch (SecurityException e) {
                    denied = true;
                } catch (RuntimeException ignored) {
                    // provider unavailable
                }
            }
        }
        final Location first = last;
        final boolean noPermission = denied;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || session != current || gotFix) return;
                if (first != null) {
                    deliverFix(first);
                } else if (noPermission) {
                    deliverError(ERROR_NO_PERMISSION, "缺少定位权限");
                } else {
                    deliverError(ERROR_NO_LOCATION, "定位失败，没有可用的位置信息");
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
        session++;
        removeUpdates();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliverFix(Location location) {
        if (!started || location == null) return;
        if (gotFix && option.isOnce()) return;
        gotFix = true;
        AMapLocation result = new AMapLocation(location);
        if (option.isNeedAddress()) {
            PlaceData.Place place = PlaceData.nearest(location.getLatitude(), location.getLongitude(), ADDRESS_RANGE_METERS);
            if (place != null) {
                result.setAddressFields(place.province, place.city, place.district,
                        PlaceData.formatAddress(place) + "靠近" + place.name, place.adcode);
            }
        }
        if (option.isOnce()) {
            started = false;
            removeUpdates();
        }
        AMapLocationListener l = listener;
        if (l != null) l.onLocationChanged(result);
    }

    private void deliverError(int code, String info) {
        AMapLocation result = new AMapLocation("lbs");
        result.setError(code, info);
        AMapLocationListener l = listener;
        if (l != null) l.onLocationChanged(result);
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        list.add(LocationManager.GPS_PROVIDER);
        list.add(LocationManager.NETWORK_PROVIDER);
        list.add(LocationManager.FUSED_PROVIDER);
        return list;
    }

    private static boolean isBetter(Location candidate, Location current) {
        if (candidate == null) return false;
        if (current == null) return true;
        if (candidate.getTime() != current.getTime()) return candidate.getTime() > current.getTime();
        if (!current.hasAccuracy()) return candidate.hasAccuracy();
        return candidate.hasAccuracy() && candidate.getAccuracy() < current.getAccuracy();
    }

    private LocationManager locationManager() {
        if (context == null) return null;
        try {
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void removeUpdates() {
        LocationManager manager = locationManager();
        if (manager == null) return;
        try {
            manager.removeUpdates(updates);
        } catch (RuntimeException ignored) {
            // nothing registered
        }
    }
}
