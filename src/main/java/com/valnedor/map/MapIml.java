/*
 * Wraps an AMap map view and the listeners it needs. The constructor registers this object for the
 * activity's lifecycle callbacks, then schedules setup to run 100 ms later. That setup configures
 * the location style and turns off the location button, the zoom controls, rotation and tilt. It
 * then registers this object for location, camera, touch, marker and map clicks, and starts a
 * MapLocationSensor whose angles go to onSensor. Of the lifecycle callbacks, resume, pause and
 * destroy are forwarded to the MapView. The hooks init, onSensor, onTouchDown/Up, onMarkerClick,
 * onMapClick, activate and deactivate only log or do nothing here, and MapLocation overrides
 * several of them.
 */
package com.valnedor.map;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleCallback;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleHelper;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.valnedor.liblibrary.utils.LogUtils;

public class MapIml implements LifecycleCallback, LocationSource, AMap.OnMyLocationChangeListener,
        AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Package-private so MapLocation can add markers, circles and camera updates directly.
     */
    AMap aMap;
    private MapLocationSensor mapLocationSensor;
    private MyLocationStyle myLocationStyle;
    Activity mActivity;
    private MapView mMapView;

    private OnMapInitCallback onMapInitCallback;
    /**
     * Set by onDestroy and checked by the delayed setup, so a map destroyed within the first 100
     * ms is never configured.
     */
    private boolean destroyed;

    /**
     * Only the map is obtained here; styles and listeners are in place only after the delayed
     * setup. onMapInitCallback is read when that setup runs, so a callback set after that moment
     * is not notified.
     */
    MapIml(MapView mView, Activity activity) {
        mActivity = activity;
        mMapView = mView;
        aMap = mMapView.getMap();
        LifecycleHelper lifecycleHelper = new LifecycleHelper(activity);
        lifecycleHelper.setCallback(this);
        initRun();

    }

    private void initRun() {
        HanderUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                // An existing style is reused, so a repeated setup only overwrites its settings.
                if (myLocationStyle == null) myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationType(6);
                myLocationStyle.interval(2000);
                myLocationStyle.strokeColor(Color.TRANSPARENT);
                myLocationStyle.radiusFillColor(Color.TRANSPARENT);
                myLocationStyle.strokeWidth(0);
                // The circle around the location is made invisible and the SDK's own location icon
                // is hidden; MapLocation draws its own marker instead.
                myLocationStyle.showMyLocation(false);

                aMap.setMyLocationStyle(myLocationStyle);

                aMap.getUiSettings().setMyLocationButtonEnabled(false);
                aMap.getUiSettings().setZoomControlsEnabled(false);
                // With location enabled and the listener below, each fix from the map arrives in
                // onMyLocationChange every 2000 ms.
                aMap.setMyLocationEnabled(true);

                aMap.setOnMyLocationChangeListener(MapIml.this);//定位位置改变监听
                aMap.setOnCameraChangeListener(MapIml.this);//地图位置改变监听
                aMap.setOnMapTouchListener(MapIml.this);//触摸监听
                aMap.setOnMarkerClickListener(MapIml.this);//marker 点击
                aMap.setOnMapClickListener(MapIml.this);//地图上的点

                aMap.getUiSettings().setRotateGesturesEnabled(false);
                aMap.getUiSettings().setTiltGesturesEnabled(false);

                // The sensor registers itself in its constructor, so heading angles start flowing
                // to onSensor from here until onDestroy.
                mapLocationSensor = new MapLocationSensor(mActivity);
                MapLocationSensor.SensorCallback sensorCallback = new MapLocationSensor.SensorCallback() {
                    @Override
                    public void sensorCallback(float angle) {
                        MapIml.this.onSensor(angle);
                    }
                };
                mapLocationSensor.setSensorCallback(sensorCallback);
                // init runs after every listener is registered and before onInitMap, so a subclass
                // can rely on a fully set-up map there.
                init();

                if (onMapInitCallback != null) {
                    onMapInitCallback.onInitMap();
                }
            }
        }, 100);
    }

    public void setOnMapInitCallback(OnMapInitCallback onMapInitCallback) {
        this.onMapInitCallback = onMapInitCallback;
    }

    /**
     * Derived from the map's maximum zoom: for example, a maximum of 20 gives 13. This is the
     * fixed zoom used after centering on a single point.
     */
    public float getZoom() {
        return aMap.getMaxZoomLevel() - 7f;
    }

    public void zoomCamera(float zoom) {
        aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    void changeCamera(CameraUpdate update) {
        aMap.animateCamera(update);
    }

    /**
     * Moves only the center; the current zoom level is kept.
     */
    public void changeCamera(double lat, double ln) {
        changeCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, ln)));
    }


    /**
     * The lifecycle callback onCreate() has no Bundle, so the owner must call this itself to pass
     * the saved state to the MapView.
     */
    public void onCreate(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
    }

    @Override
    public void onStop() {
    }

    /**
     * The flag is set first so a still-pending setup is skipped. The sensor exists only if setup
     * ran, hence the null check.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        mMapView.onDestroy();
        if (mapLocationSensor != null) mapLocationSensor.onDestroy();
    }

    @Override
    public void onMyLocationChange(Location location) {
        LogUtils.d("MapIml ==>  onMyLocationChange" + location.toString());
    }

    void onSensor(float angle) {
    }

    void init() {
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtils.d("MapIml ==>  onCameraChange");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LogUtils.d("MapIml ==> onCameraChangeFinish");
    }


    /**
     * Only press and release are routed; move and cancel events are ignored.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
        }
    }

    protected void onTouchDown() {
        LogUtils.d("MapIml == > onTouchDown");
    }

    protected void onTouchUp() {
        LogUtils.d("MapIml == > onTouchUp");
    }

    /**
     * Returning false leaves the click unconsumed; MapLocation overrides this.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }
}
