// Stand-in for AMap search SDK (com.amap.api.services), which needs native code and a server: a city's live weather (all fields empty when the city is unknown).
package com.amap.api.services.weather;

/**
 * Holds a city's live weather as strings; every field starts empty and stays so unless the
 * package-private set fills it.
 */
public class LocalWeatherLive {
    private String province = "";
    private String city = "";
    private String weather = "";
    private String temperature = "";
    private String windDirection = "";
    private String windPower = "";
    private String humidity = "";
    private String reportTime = "";

    LocalWeatherLive() {
    }

    void set(String province, String city, String weather, String temperature,
             String windDirection, String windPower, String humidity, String reportTime) {
        this.province = province;
        this.city = city;
        this.weather = weather;
        this.temperature = temperature;
        this.windDirection = windDirection;
        this.windPower = windPower;
        this.humidity = humidity;
        this.reportTime = reportTime;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getReportTime() {
        return reportTime;
    }
}
