package com.valnedor.customer.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.ui.permission.PermissionCallback;
import com.valnedor.liblibrary.ui.permission.PermissionUtils;
import com.valnedor.liblibrary.utils.ToastUtils;

/**
 * In-app navigation, used when no map app is installed (NaviChooseDialog falls back to it). The
 * destination comes from the double extras lat and lng and is marked on the map; once location
 * permission is granted the user's position is shown too, with the straight-line distance to the
 * destination updated on every fix.
 */
@BindAction(actionBackImage = R.mipmap.ic_work_black_back,
        actionBackground = R.color.lib_white,
        actionNead = true,
        actionTitle = R.string.navi_title,
        actionTitleColor = R.color.lib_black)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_navi)
public class NaviActivity extends HXBaseActivity {
    private MapView mapView;
    private AMap aMap;
    private TextView tv_navi_distance;
    private LatLng destination;
    /**
     * Set by the first location fix, which also frames the user and the destination together.
     */
    private boolean framed;
    private Bundle savedState;

    @Override
    protected void onCreateToSaveInstanceState(@Nullable Bundle savedInstanceState) {
        super.onCreateToSaveInstanceState(savedInstanceState);
        // Runs before initView, so the map can restore its camera there.
        savedState = savedInstanceState;
    }

    @Override
    protected void initView() {
        super.initView();
        mapView = findViewById(R.id.navi_map);
        tv_navi_distance = findViewById(R.id.tv_navi_distance);
        mapView.onCreate(savedState);
        aMap = mapView.getMap();
    }

    @Override
    protected void initData() {
        super.initData();
        destination = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        aMap.addMarker(new MarkerOptions().position(destination));
        if (savedState == null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(destination, 16f));
        }
        tv_navi_distance.setText(R.string.navi_locating);
        getPermision().subscribe(PermissionUtils.getLocationPermissionConfig(), new PermissionCallback() {
            @Override
            public void callback(boolean hasAllPermission) {
                if (hasAllPermission) {
                    showMyLocation();
                } else {
                    tv_navi_distance.setText(R.string.navi_no_location);
                    ToastUtils.showShortToast(getString(R.string.navi_no_location));
                }
            }
        });
    }

    private void showMyLocation() {
        MyLocationStyle style = new MyLocationStyle();
        // Follows the user without re-centring, so the framing below is kept while walking.
        style.myLocationType(5);
        style.interval(2000);
        aMap.setMyLocationStyle(style);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                LatLng mine = new LatLng(location.getLatitude(), location.getLongitude());
                float meters = AMapUtils.calculateLineDistance(mine, destination);
                tv_navi_distance.setText(formatDistance(meters));
                if (!framed) {
                    framed = true;
                    LatLngBounds bounds = new LatLngBounds.Builder().include(mine).include(destination).build();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDimensionPixelSize(R.dimen.navi_bounds_padding)));
                }
            }
        });
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Under 1000 m in whole metres, from there in kilometres with one decimal.
     */
    private String formatDistance(float meters) {
        if (meters < 1000) {
            return getString(R.string.navi_distance_m, Math.round(meters));
        }
        return getString(R.string.navi_distance_km, meters / 1000f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onBaseDestroy() {
        super.onBaseDestroy();
        mapView.onDestroy();
    }
}
