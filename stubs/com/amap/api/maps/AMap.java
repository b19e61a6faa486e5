// Stand-in for AMap 3D map SDK (com.amap.api.maps), which needs native code: the map controller; keeps camera, markers, circles and listeners in memory and feeds MapView.
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OverlayHost;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    static final float MAX_ZOOM = 19f;
    static final float MIN_ZOOM = 3f;
    /** Time between the start of an animated camera move and onCameraChangeFinish. */
    private static final long ANIMATION_MS = 250;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        /** Return true to suppress the default handling (showing the marker's info window). */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();

    private OnMyLocationChangeListener myLocationChangeListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private final List<OnMapClickListener> addedMapClickListeners = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;

    private Marker infoWindowMarker;
    private View infoWindowView;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private AMapLocationClient myLocationClient;
    private Location myLocation;
    private Runnable pendingFinish;
    /** Updates held until the view has a size: a bounds fit made before then, and any update after it. */
    private final List<CameraUpdate> unsized = new ArrayList<>();

    private final OverlayHost host = new OverlayHost() {
        @Override
        public void removeMarker(Marker marker) {
            if (marker == infoWindowMarker) removeInfoWindow();
            markers.remove(marker);
            mapView.overlaysChanged();
        }

        @Override
        public void removeCircle(Circle circle) {
            circles.remove(circle);
            mapView.overlaysChanged();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            showInfoWindowFor(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker == infoWindowMarker) removeInfoWindow();
        }

        @Override
        public void overlayChanged() {
            mapView.overlaysChanged();
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    // ---- camera ----

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Applies the update at once (getCameraPosition reflects it immediately), then reports
     * onCameraChange and, ANIMATION_MS later, onCameraChangeFinish on the main thread. A move started
     * before the previous one finished replaces its finish report. A bounds fit made before the view
     * is laid out waits, with the updates after it, for the layout (laidOut).
     */
    public void animateCamera(CameraUpdate update) {
        if (update == null) return;
        if (!unsized.isEmpty() || update.needsSize && (mapView.getWidth() == 0 || mapView.getHeight() == 0)) {
            unsized.add(update);
            return;
        }
        CameraPosition next = update.transform.apply(camera, mapView.mapWidth(), mapView.mapHeight(), mapView.tileSize());
        camera = clamp(next);
        mapView.overlaysChanged();
        final CameraPosition position = camera;
        if (pendingFinish != null) mainHandler.removeCallbacks(pendingFinish);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener l = cameraChangeListener;
                if (l != null) l.onCameraChange(position);
            }
        });
        pendingFinish = new Runnable() {
            @Override
            public void run() {
                pendingFinish = null;
                OnCameraChangeListener l = cameraChangeListener;
                if (l != null) l.onCameraChangeFinish(position);
            }
        };
        mainHandler.postDelayed(pendingFinish, ANIMATION_MS);
    }

    private static CameraPosition clamp(CameraPosition p) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom));
        LatLng target = p.target;
        if (target != null && Math.abs(target.latitude) > MercatorMath.MAX_LAT) {
            target = new LatLng(Math.signum(target.latitude) * MercatorMath.MAX_LAT, target.longitude);
        }
        if (target == null) target = new LatLng(0, 0);
        return new CameraPosition(target, zoom, p.tilt, p.bearing);
    }

    /** The view was laid out: applies the updates that waited for its size. */
    void laidOut() {
        List<CameraUpdate> held = new ArrayList<>(unsized);
        unsized.clear();
        for (CameraUpdate update : held) animateCamera(update);
    }

    /** A drag moved the map: the new centre is reported through onCameraChange right away. */
    void moveByGesture(LatLng target) {
        if (pendingFinish != null) {
            mainHandler.removeCallbacks(pendingFinish);
            pendingFinish = null;
        }
        camera = clamp(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
        mapView.overlaysChanged();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    /** The drag ended. */
    void finishGesture() {
        if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(camera);
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options == null ? new MarkerOptions() : options);
        markers.add(marker);
        mapView.overlaysChanged();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(host, options == null ? new CircleOptions() : options);
        circles.add(circle);
        mapView.overlaysChanged();
        return circle;
    }

    /** Removes every marker and circle; the own-location dot stays only when asked to. */
    public void clear(boolean isKeepMyLocationOverlay) {
        removeInfoWindow();
        markers.clear();
        circles.clear();
        if (!isKeepMyLocationOverlay) myLocation = null;
        mapView.overlaysChanged();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /**
     * Uses the adapter's getInfoWindow view, else its getInfoContents in a default frame, else a
     * default frame with the snippet. Only one info window is shown at a time.
     */
    private void showInfoWindowFor(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) view = mapView.frameInfoContents(contents);
            }
        }
        if (view == null && !TextUtils.isEmpty(marker.getSnippet())) {
            view = mapView.defaultInfoWindow(marker.getSnippet());
        }
        if (view == null) return;
        removeInfoWindow();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        infoWindowMarker = marker;
        infoWindowView = view;
        marker.setInfoWindowShownState(true);
        mapView.attachInfoWindow(view);
    }

    private void removeInfoWindow() {
        if (infoWindowMarker != null) infoWindowMarker.setInfoWindowShownState(false);
        if (infoWindowView != null) mapView.detachInfoWindow(infoWindowView);
        infoWindowMarker = null;
        infoWindowView = null;
    }

    List<Marker> markers() {
        return markers;
    }

    List<Circle> circles() {
        return circles;
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    View infoWindowView() {
        return infoWindowView;
    }

    // ---- listeners and touch ----

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** Replaces the listener set by the previous call; listeners added with addOnMapClickListener stay. */
    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        if (listener != null && !addedMapClickListeners.contains(listener)) addedMapClickListeners.add(listener);
    }

    void dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
    }

    void markerTapped(Marker marker) {
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed && !marker.isRemoved()) marker.showInfoWindow();
    }

    void mapTapped(LatLng latLng) {
        for (OnMapClickListener l : new ArrayList<>(addedMapClickListeners)) l.onMapClick(latLng);
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    // ---- settings ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * This method does nothing in this stub, unlike the AMap SDK, where showIndoorMap turns the
     * display of indoor floor plans on or off.
     */
    public void showIndoorMap(boolean enabled) {
    }

    // ---- own location ----

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style == null ? new MyLocationStyle() : style;
        mapView.overlaysChanged();
    }

    MyLocationStyle myLocationStyle() {
        return myLocationStyle;
    }

    /**
     * While enabled the map locates itself continuously (AMapLocationClient) and reports each fix to
     * OnMyLocationChangeListener. The style in force when location starts is the one used; the app
     * sets it before enabling.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startMyLocation();
        } else {
            stopMyLocation();
            myLocation = null;
            mapView.overlaysChanged();
        }
    }

    Location myLocation() {
        return myLocation;
    }

    private void startMyLocation() {
        if (!myLocationEnabled || myLocationClient != null) return;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        option.setInterval(myLocationStyle.getInterval());
        option.setNeedAddress(true);
        AMapLocationClient client = new AMapLocationClient(mapView.getContext());
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                onMyLocationFix(location);
            }
        });
        myLocationClient = client;
        client.startLocation();
    }

    private void stopMyLocation() {
        if (myLocationClient != null) {
            myLocationClient.onDestroy();
            myLocationClient = null;
        }
    }

    /** Follows without moving the camera (the app uses types 5 and 6 only); failed fixes are not reported. */
    private void onMyLocationFix(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) return;
        myLocation = location;
        mapView.overlaysChanged();
        if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
    }

    // ---- MapView lifecycle ----

    void resume() {
        startMyLocation();
    }

    void pause() {
        stopMyLocation();
    }

    void destroy() {
        stopMyLocation();
        if (pendingFinish != null) {
            mainHandler.removeCallbacks(pendingFinish);
            pendingFinish = null;
        }
        removeInfoWindow();
    }

    void saveState(Bundle out) {
        out.putDouble("amap.camera.lat", camera.target.latitude);
        out.putDouble("amap.camera.lng", camera.target.longitude);
        out.putFloat("amap.camera.zoom", camera.zoom);
    }

    void restoreState(Bundle in) {
        if (in == null || !in.containsKey("amap.camera.lat")) return;
        camera = clamp(new CameraPosition(new LatLng(in.getDouble("amap.camera.lat"), in.getDouble("amap.camera.lng")),
                in.getFloat("amap.camera.zoom", camera.zoom), 0f, 0f));
        mapView.overlaysChanged();
    }
}
