// Stand-in for AMap search SDK (com.amap.api.services), which needs native code and a server: the address found for a point, with the places within the query radius.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private String formatAddress = "";
    private String country = "";
    private String city = "";
    private String district = "";
    private String township = "";
    private List<PoiItem> pois = new ArrayList<>();

    RegeocodeAddress() {
    }

    void set(String formatAddress, String country, String city, String district, String township) {
        this.formatAddress = formatAddress;
        this.country = country;
        this.city = city;
        this.district = district;
        this.township = township;
    }

    void setPois(List<PoiItem> pois) {
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
