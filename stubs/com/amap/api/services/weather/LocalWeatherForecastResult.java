// Stand-in for AMap search SDK (com.amap.api.services), which needs native code and a server: the answer to a forecast query (the app only reads its result code).
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    LocalWeatherForecastResult() {
    }
}
