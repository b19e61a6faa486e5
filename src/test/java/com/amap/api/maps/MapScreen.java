package com.amap.api.maps;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.model.Marker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test helper: what the map (the AMap stand-in's MapView) shows, and taps on it where a user taps,
 * through MapView's own touch handling.
 */
public final class MapScreen {
    private MapScreen() {
    }

    /** The markers shown that carry a snippet (the app's shop markers carry the shop id), by snippet. */
    public static Map<String, Marker> markersBySnippet(MapView view) {
        Map<String, Marker> shown = new LinkedHashMap<>();
        for (Marker marker : view.getMap().markers()) {
            if (marker.getSnippet() != null && !marker.isRemoved()) {
                shown.put(marker.getSnippet(), marker);
            }
        }
        return shown;
    }

    /**
     * Pans the marker to the middle of the map and zooms in to street level (as a user does to
     * pick one marker among close ones), then taps its icon.
     */
    public static void tap(MapView view, Marker marker) {
        AMap map = view.getMap();
        map.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        map.animateCamera(CameraUpdateFactory.zoomTo(17f));
        float[] at = view.toScreen(marker.getPosition());
        // The icon hangs above its anchor (bottom centre).
        touch(view, MotionEvent.ACTION_DOWN, at[0], at[1] - 2);
        touch(view, MotionEvent.ACTION_UP, at[0], at[1] - 2);
    }

    private static void touch(MapView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
