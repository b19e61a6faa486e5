/*
 * Extends MapIml with device location, a heading marker, overlay management and weather lookups.
 * startLocation builds an AMapLocationClient once. Each successful fix stores the city, the
 * address and the coordinates; lon, lat and locationCity are static and so shared by all
 * instances. It may also recenter and zoom the camera and move the heading marker, then notifies
 * OnLocationCallback. The heading marker is rotated by sensor angles and repositioned on map
 * location changes. Three lists track overlays: circleList (static) pairs circles with their data,
 * mMarkerList holds label markers, and shopIconBeans holds shop markers. The add methods fill
 * these lists, and the click handlers search them. deactivate and onDestroy stop and release the
 * location client.
 */
package com.valnedor.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.valnedor.liblibrary.utils.LogUtils;
import com.valnedor.liblibrary.utils.ResourceUtils;
import com.valnedor.map.bean.CircleBean;
import com.valnedor.map.bean.CircleBusinessBean;
import com.valnedor.map.bean.MyCompAbBeean;
import com.valnedor.map.bean.ShopBean;
import com.valnedor.map.bean.ShopIconBean;
import com.valnedor.map.bean.WeatherBean;

import java.util.ArrayList;
import java.util.List;

public class MapLocation extends MapIml {


    /**
     * Written both by the location client listener and by onMyLocationChange.
     */
    static String locationCity;//定位城市
    private String address;
    private String city;

    /**
     * 经度
     */
    public static double lon;
    /**
     * 纬度
     */
    public static double lat;

    /**
     * Null until startLocation manages to build it, and reset to null by deactivate.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption option;

    private Marker mMarker;
    private OnLocationCallback onLocationCallback;

    private OnMarkerClickCallback onMarkerClickCallback;


    public MapLocation(MapView mView, Activity activity) {
        super(mView, activity);
        // Used as the context for inflating label views in addMarkersToMap.
        this.mactivity = activity;
    }

    public void setOnLocationCallback(OnLocationCallback onLocationCallback) {
        this.onLocationCallback = onLocationCallback;
    }

    public void setOnMarkerClickCallback(OnMarkerClickCallback onMarkerClickCallback) {
        this.onMarkerClickCallback = onMarkerClickCallback;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the static field, so this is the last fix seen by any instance, or 0 before the
     * first fix.
     */
    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getAddress() {
        return address;
    }


    public interface OnWeatherListener {
        void onWeatherLiveSearched(WeatherBean weatherBean);
    }

    /**
     * 监听
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            // Only error code 0 counts as success. Any other code is logged, the stored values
            // stay unchanged and no callback runs.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    LogUtils.d("onLocationChanged ==> " + aMapLocation.toString());
                    locationCity = aMapLocation.getCity();
                    lon = aMapLocation.getLongitude();
                    lat = aMapLocation.getLatitude();
                    city = aMapLocation.getCity();
                    address = aMapLocation.getAddress();
                    // The camera is first panned to the fix and the marker placed with z-index
                    // getZoom(). The zoom itself is issued 500 ms later as a separate animation.
                    if (moveCamera) {
                        float zoom = getZoom();
                        changeCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                        showMark(aMapLocation.getLatitude(), aMapLocation.getLongitude(), zoom);
                        HanderUtils.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                zoomCamera(getZoom());
                            }
                        }, 500);
                    }
                    // Both callbacks run, the short one first, each with the same fix.
                    if (onLocationCallback != null) {
                        onLocationCallback.locationSuccess(aMapLocation.getCity());
                        onLocationCallback.locationSuccessDetailed(aMapLocation.getCity(), aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getAddress());
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Read on every fix, so the value from the latest startLocation call applies to all later
     * fixes.
     */
    private boolean moveCamera = true;

    /**
     * The option and the client are created once and reused, so later calls only restart the
     * client. If constructing the client throws, the error is swallowed, nothing starts, and the
     * next call tries again. With the 1000 ms interval set below, fixes can arrive repeatedly,
     * each going through aMapLocationListener.
     */
    public void startLocation(boolean moveCamera) {
        this.moveCamera = moveCamera;
        if (option == null) {
            option = new AMapLocationClientOption();
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);//{Transport 传输优先,只定位一次;SignIn 签到场景，只定位一次;Sport 运动场景，持续定位;}
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//定位模式
            option.setNeedAddress(true);//是否返回地址信息
            option.setMockEnable(false);//是否允许模拟定位
            option.setHttpTimeOut(10000);//设置网络请求超时时间
            option.setInterval(1000);//设置定位间隔
        }
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(mActivity.getApplicationContext());
                mLocationClient.setLocationListener(aMapLocationListener);
                mLocationClient.setLocationOption(option);
            } catch (Exception ignored) {

            }
        }
        //启动定位
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Has no effect until showMark has created the marker.
     */
    @Override
    void onSensor(float angle) {
        if (mMarker != null) {
            mMarker.setRotateAngle(angle);//角度 偏航角
        }
    }


    /**
     * The first call creates the marker, centered on its position; later calls only move it. The
     * z-index comes from the zoom argument, for example 13 from getZoom().
     */
    private void showMark(double lat, double lng, final float zoom) {
        if (mMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.work_map_gps_locked));
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(new LatLng(lat, lng));
            mMarker = aMap.addMarker(markerOptions);
            mMarker.setZIndex(zoom);
        } else {
            mMarker.setPosition(new LatLng(lat, lng));//经纬度
            mMarker.setZIndex(zoom);
        }
    }


    /**
     * Static, so circles added by one instance are seen and cleared by every other instance.
     */
    static List<CircleBean> circleList = new ArrayList<>();
    Activity mactivity;


    @Override
    public void onMyLocationChange(Location location) {
        // Only an AMapLocation carries a city; for a plain Location, locationCity keeps its
        // previous value.
        if (location instanceof AMapLocation) {
            locationCity = ((AMapLocation) location).getCity();
        }
        // The current camera zoom becomes the marker's z-index.
        float zoom = aMap.getCameraPosition().zoom;
        showMark(location.getLatitude(), location.getLongitude(), zoom);
    }


    /**
     * The listener passed in is not kept; fixes go to aMapLocationListener, and camera moves are
     * enabled.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        startLocation(true);
    }

    /**
     * Stops, then destroys the client. Both fields are nulled so the next startLocation builds a
     * fresh client and option. This is a no-op on the client when location was never started.
     */
    @Override
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        option = null;

    }

    /**
     * The parent marks the instance destroyed and releases the map and sensor; then the location
     * client is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        deactivate();
    }


    /**
     * With exactly one circle, the camera centers on it and applies getZoom() 500 ms later.
     * Otherwise the camera fits all circle centers with 30 px padding; only the centers are
     * included, not the radii.
     */
    public void showAllCenter() {
        if (circleList.size() == 1) {
            CircleBean circleBean = circleList.get(0);
            changeCamera(circleBean.circleBusinessBean.latitude, circleBean.circleBusinessBean.longitude);
            HanderUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    zoomCamera(getZoom());
                }
            }, 500);
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (CircleBean circleBean : circleList) {
            boundsBuilder.include(new LatLng(circleBean.circleBusinessBean.latitude, circleBean.circleBusinessBean.longitude));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30));
    }

    /**
     * Same two cases as showAllCenter, applied to arbitrary points.
     */
    public void showAllIcon(List<LatLng> list) {
        if (list.size() == 1) {
            LatLng latLng = list.get(0);
            changeCamera(latLng.latitude, latLng.longitude);
            HanderUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    zoomCamera(getZoom());
                }
            }, 500);
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : list) {
            boundsBuilder.include(latLng);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30));
    }


    /**
     * An empty city falls back to the last located city, which is null before any fix. If the
     * search object cannot be built, the error is printed and the listener is never called.
     */
    public void showWeatherDate(String weatherCity, int weatherSearchQuerytype, final OnWeatherListener onWeatherListener) {
        if (TextUtils.isEmpty(weatherCity)) weatherCity = getCity();
        WeatherSearchQuery mQuery = new WeatherSearchQuery(weatherCity, weatherSearchQuerytype);
        WeatherSearch mWeatherSearch = null;
        try {
            mWeatherSearch = new WeatherSearch(mActivity);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        mWeatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {

            /**
             * 实况天气回调
             */
            @Override
            public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int i) {
                // The result code is always passed through; the weather fields are filled only
                // when a live result is present.
                WeatherBean weatherBean = new WeatherBean();
                weatherBean.code = i;
                if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                    weatherBean.city = localWeatherLiveResult.getLiveResult().getCity();
                    weatherBean.humidity = localWeatherLiveResult.getLiveResult().getHumidity();
                    weatherBean.province = localWeatherLiveResult.getLiveResult().getProvince();
                    weatherBean.reportTime = localWeatherLiveResult.getLiveResult().getReportTime();
                    weatherBean.temperature = localWeatherLiveResult.getLiveResult().getTemperature();
                    weatherBean.weather = localWeatherLiveResult.getLiveResult().getWeather();
                    weatherBean.windDirection = localWeatherLiveResult.getLiveResult().getWindDirection();
                    weatherBean.windPower = localWeatherLiveResult.getLiveResult().getWindPower();
                }
                onWeatherListener.onWeatherLiveSearched(weatherBean);

            }

            /**
             * 预报天气回调
             */
            @Override
            public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

                // Forecast data is not read: the listener gets a bean holding only the code,
                // through onWeatherLiveSearched.
                WeatherBean weatherBean = new WeatherBean();
                weatherBean.code = i;
                onWeatherListener.onWeatherLiveSearched(weatherBean);
            }
        });
        mWeatherSearch.setQuery(mQuery);
        mWeatherSearch.searchWeatherAsyn(); //异步搜索


    }

    List<ShopIconBean> shopIconBeans = new ArrayList<>();

    /**
     * Removes only the shop markers; circles and label markers stay.
     */
    public void removeAllMark() {
        for (ShopIconBean shopIconBean : shopIconBeans) {
            shopIconBean.marker.remove();
        }
        shopIconBeans.clear();
    }

    /**
     * Removes every marker in mMarkerList, meaning both labels and addshanghumark markers, while
     * circles and shop markers stay.
     */
    public void newAddCenter(MyCompAbBeean list) {
        for (Marker marker : mMarkerList) {
            marker.remove();
        }
        mMarkerList.clear();

    }

    /**
     * The markerId is stored as the marker's period. The info window opens at once, and the marker
     * is tracked in mMarkerList so newAddCenter and addCenter remove it.
     */
    public void addshanghumark(MyCompAbBeean bean, BitmapDescriptor desc) {
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(bean.lat, bean.lng))
                .period(bean.markerId)
                .draggable(false)
                .setFlat(false)
                .icon(desc));

        marker.showInfoWindow();

        mMarkerList.add(marker);
    }

    /**
     * onMarkerClick matches the click against the period set here; the snippet holds the shop id,
     * so shopBean.id must not be null.
     */
    public void addShop(ShopBean shopBean, BitmapDescriptor desc) {
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(shopBean.compLatitude, shopBean.compLongitude))
                .period(shopBean.markerId)
                .snippet(shopBean.id.toString())
                .draggable(false)
                .setFlat(false)
                .icon(desc));
        shopIconBeans.add(new ShopIconBean(shopBean, marker));

    }

    /**
     * Previous circles and label markers are removed first, so each call replaces them all. Then,
     * for each bean, an optional label marker and a circle of bean.radius are added.
     */
    public void addCenter(List<CircleBusinessBean> list) {
        for (CircleBean circleBean : circleList) {
            circleBean.circle.remove();
        }
        circleList.clear();

        for (Marker marker : mMarkerList) {
            marker.remove();
        }
        mMarkerList.clear();


        for (CircleBusinessBean bean : list) {
            LatLng latLng = new LatLng(bean.latitude, bean.longitude);

            if (bean.needPoint)
                addMarkersToMap(aMap, latLng, bean.name);


            //定点 circle
            Circle circle =
                    aMap.addCircle(new CircleOptions()
                            .center(latLng)
                            .radius(bean.radius)
                            .fillColor(ResourceUtils.getColor(R.color.color_map_circle))
                            .strokeWidth(0)
                            .strokeColor(ResourceUtils.getColor(R.color.color_map_circle)));
            // The constant is compared first, so a null itemExt3 keeps the default fill.
            if (bean.itemExt3 != null && bean.itemExt3.equals("0"))
                circle.setFillColor(ResourceUtils.getColor(R.color.color_map_gray));
            CircleBean circleBean = new CircleBean();
            circleBean.circle = circle;
            circleBean.circleBusinessBean = bean;
            circleList.add(circleBean);

        }


    }

    private List<Marker> mMarkerList = new ArrayList<>();

    /**
     * The aMap parameter is used instead of the field; nothing is added when it is null. The
     * layout is inflated, labelled, rendered to a bitmap and added as a marker tracked in
     * mMarkerList.
     */
    public void addMarkersToMap(AMap aMap, LatLng latlng, String toString) {
        if (aMap != null) {

            View customView = View.inflate(mactivity, R.layout.map_view_mark_tiext, null);


            TextView tvQuality = customView.findViewById(R.id.tvQuality);
            ImageView ivQuality = customView.findViewById(R.id.ivQuality);

            tvQuality.setText(toString);

            Bitmap qualityBitmap = convertViewToBitmap(customView);

            Marker marker = aMap.addMarker(new MarkerOptions().position(latlng)
                    .draggable(false)
                    .setFlat(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(qualityBitmap)));

            mMarkerList.add(marker);

        }
    }

    //这里是为了拿到ImageView所在View的布局的bitmap
    public static Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED gives the view its natural size. The layout call is needed so
        // the drawing cache has a non-zero size to draw into.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The returned bitmap is the view's own drawing cache.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    /**
     * Scans the shop markers in order and reports the first one whose markerId equals the clicked
     * marker's period. It returns true for every click, including on the location and label
     * markers.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        for (ShopIconBean shopBean : shopIconBeans) {
            if (marker.getPeriod() == shopBean.shopBean.markerId) {
                if (onMarkerClickCallback != null)
                    onMarkerClickCallback.markerCallback(shopBean);
                break;
            }

        }
        return true;
    }

    /**
     * The first circle in list order that contains the point wins. The camera centers on it, then
     * zooms to getZoom() 500 ms later.
     */
    @Override
    public void onMapClick(final LatLng latLng) {
        for (CircleBean circleBean : circleList) {
            Circle circle = circleBean.circle;
            if (circle.contains(latLng)) {
                changeCamera(circle.getCenter().latitude, circle.getCenter().longitude);
                HanderUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        zoomCamera(getZoom());
                    }
                }, 500);
                break;
            }

        }
    }

    /**
     * 清除地图上所有圆圈，重新添加定位标记
     */
    public void summerHiddenCircle() {
        // Clears every overlay on the map, then re-creates the location marker at the stored
        // lat/lon, which are 0 before any fix.
        aMap.clear(false);
        circleList.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.work_map_gps_locked));
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(new LatLng(getLat(), getLon()));
        mMarker = aMap.addMarker(markerOptions);
        mMarker.setZIndex(getZoom());
        changeCamera(getLat(), getLon());

    }
}
