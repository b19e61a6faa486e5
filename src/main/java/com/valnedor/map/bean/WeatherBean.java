/*
 * Plain holder for one weather report: a code, a region code, city, province, report time, and
 * text readings for humidity, temperature, conditions and wind.
 */
package com.valnedor.map.bean;

public class WeatherBean {
    public int code;
    public String adCode;
    public String city;
    public String humidity;
    public String province;
    public String reportTime;
    public String temperature;
    public String weather;
    public String windDirection;
    public String windPower;

    /**
     * Each string field is printed between single quotes. A null field therefore shows as 'null',
     * and an empty one shows as '', so the two can be told apart in logs.
     */
    @Override
    public String toString() {
        return "WeatherBean{" +
                "code=" + code +
                ", adCode='" + adCode + '\'' +
                ", city='" + city + '\'' +
                ", humidity='" + humidity + '\'' +
                ", province='" + province + '\'' +
                ", reportTime='" + reportTime + '\'' +
                ", temperature='" + temperature + '\'' +
                ", weather='" + weather + '\'' +
                ", windDirection='" + windDirection + '\'' +
                ", windPower='" + windPower + '\'' +
                '}';
    }
}
