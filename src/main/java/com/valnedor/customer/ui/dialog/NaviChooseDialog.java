/*
 * Lets the user pick an installed navigation app to route to a destination supplied by MapClick,
 * or hands navigation back to the caller when neither app is found. show() checks both package
 * names first and only opens the dialog if at least one is installed. init() then hides the row of
 * any missing app. A row tap reads lat, lon and compName from MapClick, builds that app's
 * route-planning URI, starts it and dismisses the dialog. Cancel only dismisses.
 */
package com.valnedor.customer.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valnedor.customer.MapUtil;
import com.valnedor.customer.R;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.ui.dialog.BaseDialog;
import com.valnedor.liblibrary.utils.ToastUtils;

@BindLayout(R.layout.navi_map_choose)
public class NaviChooseDialog extends BaseDialog {
    /**
     * Supplies the destination and the fallback. It is dereferenced in show() and onClick without
     * a null check, so it must be non-null.
     */
    MapClick mapClick;

    public NaviChooseDialog(Context context,MapClick mapClick) {
        super(context);

        this.mapClick=mapClick;

    }

    @Override
    protected void init() {

        // Each row is hidden when its app's package is not installed, so only launchable choices
        // remain visible.
        if (!hasGaode()){
            findViewById(R.id.gaode_tv).setVisibility(View.GONE);
            findViewById(R.id.gaodeLine).setVisibility(View.GONE);
        }
        if (!hasBaidu()){
            findViewById(R.id.baidu_tv).setVisibility(View.GONE);
            findViewById(R.id.gaodeLine).setVisibility(View.GONE);
        }
        setOnClickListener(R.id.gaode_tv);
        setOnClickListener(R.id.baidu_tv);
        setOnClickListener(R.id.upload_cancel);
        setBottom();
//            动画
        setBottomIn();
    }

    private boolean hasGaode(){
        // Detection is by package name; the same names are checked again just before each launch.
        return MapUtil.isInstallByread("com.autonavi.minimap");
    }

    private boolean hasBaidu(){
        return MapUtil.isInstallByread("com.baidu.BaiduMap");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gaode_tv:
                startGaoDeMap(mapClick.lat(),mapClick.lon(),mapClick.compName());
                dismiss();
                break;
            case R.id.baidu_tv:
                startBaiduMap(mapClick.lat(),mapClick.lon(),mapClick.compName());
                dismiss();
                break;
            case R.id.upload_cancel:
                dismiss();
                break;
        }
    }


    @Override
    public void show() {
        // With neither app installed the chooser is never shown and goSelfNavi() runs instead, so
        // the user never sees an empty list.
        if (!hasGaode()&&!hasBaidu()){
            //没有安装地图应用时交由调用方导航
            mapClick.goSelfNavi();
        }else {
            super.show();
        }

    }


    /** Escapes only %, & and #, which would end or corrupt the name inside the link's query. */
    private static String escapeQuery(String name) {
        // For example, a name "A&B #1" becomes "A%26B %231". The % sign is replaced first, so the
        // %26 and %23 produced afterwards are not escaped again. Spaces and other characters pass
        // to Uri.parse unchanged.
        return name == null ? null : name.replace("%", "%25").replace("&", "%26").replace("#", "%23");
    }

    private void startGaoDeMap(double lat, double lon, String companyName) {
        // Double.valueOf boxes the coordinates so %s prints Double.toString output. For example,
        // 39.9 stays "39.9" rather than the six fixed decimals %f would give.
        String url = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=%s&dev=0&t=1",Double.valueOf(lat),Double.valueOf(lon),escapeQuery(companyName));
        //启动高德地图APP
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(url));
        // Naming the package limits resolution to that one app, so no app chooser appears.
        intent.setPackage("com.autonavi.minimap");

        //判断高德地图是否安装
        if(MapUtil.isInstallByread("com.autonavi.minimap")) {
            getContext().startActivity(intent);
        }else{
            ToastUtils.showShortToast("没有安装高德地图客户端");
        }
    }

    /**
     * 打开第三方百度APP的关键函数
     */
    private void startBaiduMap(double lat, double lon, String companyName) {

        Intent intent = null;
        try {
            StringBuilder builder = new StringBuilder();
            // The destination is written as latlng:lat,lon|name:escaped-name, with transit mode,
            // and the coordinates are declared as gcj02.
            builder.append("baidumap://map/direction?");
            // 终点
            builder.append("destination=latlng:").append(lat).append(",")
                    .append(lon).append("|name:")
                    .append(escapeQuery(companyName)); // 终点
            builder.append("&mode=transit"); // 导航路线方式
            builder.append("&coord_type=gcj02");

            Uri uri = Uri.parse(builder.toString()); // 路径规划
            intent = new Intent(Intent.ACTION_VIEW, uri);

        } catch (Exception e) {
            e.printStackTrace();

        }

        //判断百度地图是否安装
        if(MapUtil.isInstallByread("com.baidu.BaiduMap")) {
            getContext().startActivity(intent);
        }else{
            ToastUtils.showShortToast("没有安装百度地图客户端");
        }

    }


    /**
     * 地图的点击事件
     */
    public   interface  MapClick{
        String compName();

        double lon();

        double lat();

        void goSelfNavi();

    }


}
