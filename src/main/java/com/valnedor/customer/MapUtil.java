/*
 * Static helpers that convert coordinates between the two systems named by gaoDeToBaidu and
 * bdToGaoDe, check whether an app is installed, and hold two sets of city, address and LatLng.
 * bdToAddres overwrites all six static fields together. Note the argument order: gaoDeToBaidu
 * takes (lon, lat) while bdToGaoDe takes (lat, lon), and both return [lon, lat].
 */
package com.valnedor.customer;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.AppUtils;

public class MapUtil {

    public static String mCity;
    public static String mAddress;
    public static LatLng latLng;


    public static String zhen_city;
    public static String zhen_address;
    public static LatLng zhenlatLng;

    /**
     * 高德转百度
     *
     * @param gd_lon 经度
     * @param gd_lat 纬度
     */
    public static double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        double[] bd_lat_lon = new double[2];
        // Despite its name, this is π × 3000 / 180, about 52.36, which scales degrees before the
        // small sine and cosine corrections.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        // Converts to polar form, nudges radius and angle slightly, then adds the fixed offsets
        // 0.0065 and 0.006 to longitude and latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    /**
     * 百度转高德
     *
     * @param bd_lat 纬度
     * @param bd_lon 经度
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double[] gd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        // Reverses the steps above: removes the fixed offsets first, then subtracts the
        // corrections, which gives an approximate inverse rather than an exact one.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }


    /**
     * Delegates to AppUtils.isAppInstalled with the given package name.
     */
    public static boolean isInstallByread(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    /**
     * Replaces all six static fields at once with no synchronisation; the last caller wins, and
     * readers see whatever values were set most recently.
     */
    public static void bdToAddres(String mdCity, String mdAddress, double m_lat, double m_lon, String zhen_zcity, String zhen_zaddress, double zhen_lat, double zhen_lon) {
        mCity = mdCity;
        mAddress = mdAddress;
        latLng = new LatLng(m_lat, m_lon);

        zhen_city = zhen_zcity;
        zhen_address = zhen_zaddress;
        zhenlatLng = new LatLng(zhen_lat, zhen_lon);


    }
}
