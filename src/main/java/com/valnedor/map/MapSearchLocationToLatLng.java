/*
 * Follows the map camera and, when a pan ends, reverse-geocodes the center point within 200
 * meters. It reports a place name, city and coordinates through OnLocationSerchCallback, and the
 * coordinates plus the id of the first circle containing them through OnLocationLatLonCallback.
 * init wires the geocoder listener and a delayed runnable. onCameraChange marks a gesture in
 * progress and, at maximum zoom, schedules a 200 ms fallback that calls onCameraChangeFinish
 * itself. Static helpers run keyword or nearby POI searches and look up the static circleList and
 * locationCity reached through MapLocation.
 */
package com.valnedor.map;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.valnedor.liblibrary.utils.LogUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.map.bean.CircleBean;
import com.valnedor.map.bean.PoiSerchBean;

import java.util.ArrayList;
import java.util.List;

/****
 * 地图定位,到,地图搜索,回,定位到定位点 主要用于实现:地图点一点搜索周边地址
 */
public class MapSearchLocationToLatLng extends MapLocation {


    /**
     * The geocoder and the fallback runnable are not built here; they are created in init.
     */
    public MapSearchLocationToLatLng(final MapView mapView, final Activity activity) {
        super(mapView,activity);
    }

    /**
     * Optional; while null, onCameraChangeFinish skips the curLatLon report.
     */
    private OnLocationLatLonCallback onLocationLatLonCallback;
    /**
     * Optional; while null, geocode results are dropped and the start notifications are skipped.
     */
    private OnLocationSerchCallback onLocationSerchCallback;

    public void setOnLocationSerchCallback(final OnLocationSerchCallback onLocationSerchCallback) {
        this.onLocationSerchCallback = onLocationSerchCallback;
    }

    public void setOnLocationLatLonCallback(final OnLocationLatLonCallback onLocationLatLonCallback) {
        this.onLocationLatLonCallback = onLocationLatLonCallback;
    }

    private GeocodeSearch geocodeSearch;

    @Override
    void init() {
        super.init();
        try {
            geocodeSearch = new GeocodeSearch(mActivity);
        } catch (final AMapException e) {
            e.printStackTrace();
        }
        if (geocodeSearch != null) geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, final int i) {
                // Checked before the status, so a result that arrives with no listener set does
                // nothing.
                if (onLocationSerchCallback == null) return;
                // Only status 1000 counts as success; any other status reports fixed failure text
                // with 0,0 coordinates.
                if (i == 1000) {
                    LogUtils.d("onRegeocodeSearched ==> " + regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    final List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
                    // With no nearby POI, buildName is the formatted address with the country and
                    // city removed, and detailName further drops the district and township; e.g.
                    // country+city+district+township+"X Road 1" gives buildName
                    // district+township+"X Road 1" and detailName "X Road 1".
                    if (pois.isEmpty()) {
                        final String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress().replace(regeocodeResult.getRegeocodeAddress().getCountry(), "").replace(regeocodeResult.getRegeocodeAddress().getCity(), "");
                        final String address = formatAddress.replace(regeocodeResult.getRegeocodeAddress().getDistrict(), "").replace(regeocodeResult.getRegeocodeAddress().getTownship(), "");
                        onLocationSerchCallback.searchEnd(formatAddress, regeocodeResult.getRegeocodeAddress().getCity(), regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(), regeocodeResult.getRegeocodeQuery().getPoint().getLongitude(), address);
                    } else {
                        // Otherwise the first POI title is the name and detailName is empty; the
                        // coordinates still come from the queried point, not the POI.
                        onLocationSerchCallback.searchEnd(pois.get(0).getTitle(), regeocodeResult.getRegeocodeAddress().getCity(), regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(), regeocodeResult.getRegeocodeQuery().getPoint().getLongitude(), "");
                    }
                } else {
                    onLocationSerchCallback.searchEnd("定位失败", "", 0, 0, "定位失败,请打开您的定位!");
                }
            }

            // Forward geocoding results are ignored; this class only issues reverse queries.
            @Override
            public void onGeocodeSearched(final GeocodeResult geocodeResult, final int i) {

            }
        });

        // The runnable keeps this instance so that run can call onCameraChangeFinish on it.
        cameraRunnable = new CameraRunnable(MapSearchLocationToLatLng.this);
    }

    private CameraRunnable cameraRunnable;

    @Override
    public void onCameraChange(final CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);
        // Only the first change event of a gesture sets the flag and fires serchAddressStart;
        // onCameraChangeFinish clears it again.
        if (!isCameraChange) {
            isCameraChange = true;
            if (onLocationSerchCallback != null)
                onLocationSerchCallback.serchAddressStart();
            // At exact maximum zoom, a fallback finish is posted for 200 ms later with this
            // position.
            if (cameraPosition.zoom == aMap.getMaxZoomLevel()) {
                cameraRunnable.setCameraPosition(cameraPosition);
                HanderUtils.postDelay(cameraRunnable, 200);
            }
        } else {
            // Later change events only cancel the fallback and never reschedule it, so it fires
            // only if no second change event arrives within 200 ms.
            HanderUtils.removeRunnable(cameraRunnable);
        }
    }

    /**
     * Set by the first change event and cleared in onCameraChangeFinish, whether that comes from
     * the map or from the fallback.
     */
    private boolean isCameraChange = false;

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        // Drops a pending fallback so it does not repeat this work after a real finish.
        HanderUtils.removeRunnable(cameraRunnable);
        isCameraChange = false;
        // Stays empty when the target lies in no circle; the first match in list order wins.
        String cicleId = "";
        for (final CircleBean circleBean : circleList) {
            if (circleBean.circle.contains(cameraPosition.target)) {
                cicleId = circleBean.circleBusinessBean.id;
                break;
            }
        }

        // Fired before the async query, so the matching searchEnd arrives later through the
        // geocoder listener.
        if (onLocationSerchCallback != null)
            onLocationSerchCallback.searchStart();
        final LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        final RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        if (geocodeSearch != null) geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

        // Runs synchronously, so curLatLon is delivered before the geocode result.
        if (onLocationLatLonCallback != null)
            onLocationLatLonCallback.curLatLon(cameraPosition.target.latitude, cameraPosition.target.longitude, cicleId);
    }

    /**
     * Fallback that replays onCameraChangeFinish with the position last set before posting.
     */
    private class CameraRunnable implements Runnable {
        private MapSearchLocationToLatLng mapSearchLocationToLatLng;

        CameraRunnable(final MapSearchLocationToLatLng mapSearchLocationToLatLng) {
            this.mapSearchLocationToLatLng = mapSearchLocationToLatLng;
        }

        /**
         * Overwritten on each schedule; run uses whatever value was set last.
         */
        private CameraPosition cameraPosition;

        public void setCameraPosition(final CameraPosition cameraPosition) {
            this.cameraPosition = cameraPosition;
        }

        @Override
        public void run() {
            if (mapSearchLocationToLatLng != null) {
                mapSearchLocationToLatLng.onCameraChangeFinish(this.cameraPosition);
            }
        }
    }

    /**
     * 按名称查询POI
     *
     * @param name         查询名称
     * @param mlocationCity 查询城市
     */
    public static void searchFromName(Context mActivity, final String name, String mlocationCity, final OnPoiSearchCallback onPoiSearchCallback) {
        // A null or empty city falls back to the shared located city.
        if (TextUtils.isEmpty(mlocationCity)) {
            mlocationCity = locationCity;
        }
        PoiSearch query = null;
        // Keyword search with no type filter, limited to the city; only the first page of 20
        // results is requested.
        final PoiSearch.Query queryInfo = new PoiSearch.Query(name, "", mlocationCity);
        queryInfo.setPageSize(20);
        queryInfo.setPageNum(0);
        // If construction fails, a toast is shown and the callback is never invoked.
        try {
            query = new PoiSearch(mActivity, queryInfo);
        } catch (final AMapException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("Map_Error");
            return;
        }
        query.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(final PoiResult poiResult, final int i) {
                // On any status other than 1000, onPoiSearch is never called, so the caller gets
                // no result at all.
                if (i == 1000) {
                    final List<PoiItem> pois = poiResult.getPois();
                    final List<PoiSerchBean> list = new ArrayList<>();
                    PoiSerchBean poiSerchBean;
                    // Each PoiItem becomes one bean in result order, with its snippet used as the
                    // address.
                    for (final PoiItem poi : pois) {
                        poiSerchBean = new PoiSerchBean();
                        poiSerchBean.city = poi.getCityName();
                        poiSerchBean.name = poi.getTitle();
                        poiSerchBean.address = poi.getSnippet();
                        poiSerchBean.latitude = poi.getLatLonPoint().getLatitude();
                        poiSerchBean.longitude = poi.getLatLonPoint().getLongitude();
                        poiSerchBean.adName = poi.getAdName();
                        poiSerchBean.provinceName = poi.getProvinceName();
                        list.add(poiSerchBean);
                    }
                    if (onPoiSearchCallback != null) {
                        onPoiSearchCallback.onPoiSearch(list);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(final PoiItem poiItem, final int i) {
            }
        });
        query.searchPOIAsyn();
    }

    /**
     * 查询周边POI
     *
     * @param mlocationCity 查询城市
     */
    public static void searchFromPOI(final Context mActivity, final String name, String mlocationCity, final LatLng latLng, final OnPoiSearchCallback onPoiSearchCallback) {
        if (TextUtils.isEmpty(mlocationCity)) {
            mlocationCity = locationCity;
        }
        PoiSearch query = null;
        // The keyword is empty; results are narrowed by the bound set before the search starts.
        final PoiSearch.Query queryInfo = new PoiSearch.Query("", "", mlocationCity);
        queryInfo.setPageSize(20);
        queryInfo.setPageNum(0);
        try {
            // On failure a toast is shown and no callback follows.
            query = new PoiSearch(mActivity, queryInfo);
        } catch (final AMapException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("Map_Error");
            return;
        }
        query.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(final PoiResult poiResult, final int i) {
                // Same conversion as searchFromName; on failure the callback is not called.
                if (i == 1000) {
                    final List<PoiItem> pois = poiResult.getPois();
                    final List<PoiSerchBean> list = new ArrayList<>();
                    PoiSerchBean poiSerchBean;
                    for (final PoiItem poi : pois) {
                        poiSerchBean = new PoiSerchBean();
                        poiSerchBean.city = poi.getCityName();
                        poiSerchBean.name = poi.getTitle();
                        poiSerchBean.address = poi.getSnippet();
                        poiSerchBean.latitude = poi.getLatLonPoint().getLatitude();
                        poiSerchBean.longitude = poi.getLatLonPoint().getLongitude();
                        poiSerchBean.adName = poi.getAdName();
                        poiSerchBean.provinceName = poi.getProvinceName();
                        list.add(poiSerchBean);
                    }
                    if (onPoiSearchCallback != null) {
                        onPoiSearchCallback.onPoiSearch(list);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(final PoiItem poiItem, final int i) {
            }
        });
        // Limits results to 1000 meters around latLng; it must be set before searchPOIAsyn to
        // apply.
        query.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
        query.searchPOIAsyn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static list shared by every instance, so afterwards the static lookups return
        // "" and isCircleEmpty returns true.
        circleList.clear();
    }

    /**
     * Returns the id of the first circle containing the point, or "" when none does or the list is
     * empty.
     */
    public static String getCirleId(double la, double ln) {
        for (CircleBean circleBean : circleList) {
            if (circleBean.circle.contains(new LatLng(la, ln))) {
                return circleBean.circleBusinessBean.id;
            }
        }
        return "";
    }

    /**
     * Same scan as getCirleId, returning the circle's name instead.
     */
    public static String getCirleName(double la, double ln) {
        for (CircleBean circleBean : circleList) {
            if (circleBean.circle.contains(new LatLng(la, ln))) {
                return circleBean.circleBusinessBean.name;
            }
        }
        return "";
    }

    /**
     * True when no circles are loaded, e.g. after onDestroy.
     */
    public static boolean isCircleEmpty() {
        return circleList.isEmpty();
    }

    public static String getLocalCity() {
        return locationCity;
    }
}
