// Stand-in for AMap location SDK (com.amap.api.location), which needs native code: receives fixes and errors from AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
