// Stand-in for AMap location SDK (com.amap.api.location), which needs native code: an Android Location plus error code and reverse-geocoded address fields.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    private String adCode = "";

    AMapLocation(Location source) {
        super(source);
    }

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    void setError(int code, String info) {
        this.errorCode = code;
        this.errorInfo = info;
    }

    void setAddressFields(String province, String city, String district, String address, String adCode) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.adCode = adCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{latitude=" + getLatitude() + ", longitude=" + getLongitude()
                + ", accuracy=" + getAccuracy() + ", provider=" + getProvider()
                + ", province=" + province + ", city=" + city + ", district=" + district
                + ", address=" + address + ", adCode=" + adCode
                + ", errorCode=" + errorCode + ", errorInfo=" + errorInfo + "}";
    }
}
