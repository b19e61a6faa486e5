// Stand-in for AMap search SDK (com.amap.api.services), which needs native code and a server: loads the bundled places.tsv (places and city weather) and answers look-ups over it.
package com.amap.api.services;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceData {
    private static final double EARTH_RADIUS = 6371008.8;

    /** One "poi" row of places.tsv. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String township;
        public final String adcode;
        public final double lat;
        public final double lng;
        public final String type;

        Place(String[] c) {
            name = c[1];
            address = c[2];
            province = c[3];
            city = c[4];
            district = c[5];
            township = c[6];
            adcode = c[7];
            lat = Double.parseDouble(c[8]);
            lng = Double.parseDouble(c[9]);
            type = c[10];
        }
    }

    /** One "weather" row of places.tsv: the live weather of a city. */
    public static final class Weather {
        public final String province;
        public final String city;
        public final String adcode;
        public final String weather;
        public final String temperature;
        public final String windDirection;
        public final String windPower;
        public final String humidity;
        public final String reportTime;

        Weather(String[] c) {
            province = c[1];
            city = c[2];
            adcode = c[3];
            weather = c[4];
            temperature = c[5];
            windDirection = c[6];
            windPower = c[7];
            humidity = c[8];
            reportTime = c[9];
        }
    }

    private static List<Place> places;
    private static List<Weather> weathers;

    private PlaceData() {
    }

    private static synchronized void load() {
        if (places != null) return;
        List<Place> p = new ArrayList<>();
        List<Weather> w = new ArrayList<>();
        InputStream in = PlaceData.class.getResourceAsStream("places.tsv");
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    String[] cols = line.split("\t", -1);
                    try {
                        if ("poi".equals(cols[0]) && cols.length >= 11) {
                            p.add(new Place(cols));
                        } else if ("weather".equals(cols[0]) && cols.length >= 10) {
                            w.add(new Weather(cols));
                        }
                    } catch (NumberFormatException ignored) {
                        // malformed row
                    }
                }
            } catch (IOException ignored) {
                // keep what was read
            }
        }
        places = Collections.unmodifiableList(p);
        weathers = Collections.unmodifiableList(w);
    }

    public static List<Place> places() {
        load();
        return places;
    }

    public static List<Weather> weathers() {
        load();
        return weathers;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLat = p2 - p1;
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** The closest place within maxMeters, or null. */
    public static Place nearest(double lat, double lng, double maxMeters) {
        Place best = null;
        double bestDistance = maxMeters;
        for (Place p : places()) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d <= bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** A search result item for a place; distance in metres, or -1 when there is no centre. */
    public static PoiItem toPoiItem(Place p, int distance) {
        PoiItem item = new PoiItem(new LatLonPoint(p.lat, p.lng), p.name, p.address);
        item.setCityName(p.city);
        item.setAdName(p.district);
        item.setProvinceName(p.province);
        item.setDistance(distance);
        return item;
    }

    /** Province (when it differs from the city), city, district, township and street address. */
    public static String formatAddress(Place p) {
        StringBuilder sb = new StringBuilder();
        if (!p.province.equals(p.city)) sb.append(p.province);
        sb.append(p.city).append(p.district).append(p.township).append(p.address);
        return sb.toString();
    }

    /**
     * Whether a place lies in the named area: an empty query matches everything; otherwise the query
     * is an adcode (prefix match) or a city, province or district name, with or without its suffix.
     */
    public static boolean inArea(Place p, String query) {
        if (query == null || query.trim().isEmpty()) return true;
        String q = query.trim();
        if (isAdcode(q)) return p.adcode.startsWith(adcodePrefix(q));
        String n = stripSuffix(q);
        return n.equals(stripSuffix(p.city)) || n.equals(stripSuffix(p.province))
                || n.equals(stripSuffix(p.district));
    }

    /** The weather row of the city named by the query (city name, district name or adcode), or null. */
    public static Weather weatherFor(String query) {
        if (query == null || query.trim().isEmpty()) return null;
        String q = query.trim();
        for (Weather w : weathers()) {
            if (isAdcode(q)) {
                if (q.startsWith(adcodePrefix(w.adcode))) return w;
            } else if (stripSuffix(q).equals(stripSuffix(w.city))) {
                return w;
            }
        }
        for (Place p : places()) {
            if (inArea(p, q)) {
                for (Weather w : weathers()) {
                    if (w.city.equals(p.city)) return w;
                }
            }
        }
        return null;
    }

    private static boolean isAdcode(String s) {
        if (s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) return false;
        }
        return true;
    }

    private static String adcodePrefix(String adcode) {
        String s = adcode;
        while (s.length() > 2 && s.endsWith("00")) s = s.substring(0, s.length() - 2);
        return s;
    }

    private static String stripSuffix(String s) {
        if (s.length() > 1 && (s.endsWith("市") || s.endsWith("省") || s.endsWith("区") || s.endsWith("县"))) {
            return s.substring(0, s.length() - 1);
        }
        return s;
    }
}
