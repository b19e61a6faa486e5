// Stand-in for AMap search SDK (com.amap.api.services), which needs native code and a server: looks a city's weather up in the bundled data and answers on the main thread.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceData;
import com.amap.api.services.core.AMapException;

/**
 * Looks the query's city up in the bundled data, not a server, and answers on the main looper.
 * Forecast requests get an empty result object, and a null query or unknown city gives 1901.
 */
public class WeatherSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMS = 1901;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    public WeatherSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException("context is null");
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    /** Unknown cities get result code 1901 and a live result whose fields are empty. */
    public void searchWeatherAsyn() {
        final WeatherSearchQuery q = query;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnWeatherSearchListener l = listener;
                if (l == null) return;
                PlaceData.Weather w = q == null ? null : PlaceData.weatherFor(q.getCity());
                int code = w == null ? CODE_INVALID_PARAMS : CODE_SUCCESS;
                if (q != null && q.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
                    l.onWeatherForecastSearched(new LocalWeatherForecastResult(), code);
                } else {
                    LocalWeatherLive live = new LocalWeatherLive();
                    if (w != null) {
                        live.set(w.province, w.city, w.weather, w.temperature,
                                w.windDirection, w.windPower, w.humidity, w.reportTime);
                    }
                    l.onWeatherLiveSearched(new LocalWeatherLiveResult(live), code);
                }
            }
        });
    }
}
