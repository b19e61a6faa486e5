// Stand-in for AMap search SDK (com.amap.api.services), which needs native code and a server: a forward-geocoding answer (the app only receives the type in a listener it leaves empty).
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
