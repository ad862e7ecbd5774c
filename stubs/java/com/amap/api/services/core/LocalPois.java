// Not a class of AMap's SDK: the data behind the search stand-ins (com.amap.api.services), read
// once from amap-pois.json on the class path (stubs/amap-pois.json). Each POI has name, type,
// address, lat, lng, cityCode, cityName, district, street and number.
package com.amap.api.services.core;

import android.location.Location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class LocalPois {

    private static List<JSONObject> pois;

    private static synchronized List<JSONObject> all() {
        if (pois == null) {
            pois = new ArrayList<>();
            try (InputStream in = LocalPois.class.getClassLoader().getResourceAsStream("amap-pois.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                for (Object poi : JSON.parseArray(out.toString("UTF-8"))) {
                    pois.add((JSONObject) poi);
                }
            } catch (IOException e) {
                throw new IllegalStateException("amap-pois.json", e);
            }
        }
        return pois;
    }

    /**
     * The POIs whose name or address holds the keyword, in the given city: its code, its name or
     * the start of it ("北京" for "北京市"). An empty or null city means every city.
     */
    public static List<JSONObject> find(String keyword, String city) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject poi : all()) {
            boolean inCity = city == null || city.isEmpty() || city.equals(poi.getString("cityCode"))
                    || poi.getString("cityName").startsWith(city);
            if (inCity && (poi.getString("name").contains(keyword) || poi.getString("address").contains(keyword))) {
                found.add(poi);
            }
        }
        return found;
    }

    /**
     * The POI nearest the point, whatever the distance.
     */
    public static JSONObject nearest(LatLonPoint point) {
        JSONObject nearest = null;
        for (JSONObject poi : all()) {
            if (nearest == null || distance(point, point(poi)) < distance(point, point(nearest))) {
                nearest = poi;
            }
        }
        return nearest;
    }

    public static PoiItem item(JSONObject poi) {
        return new PoiItem(poi);
    }

    public static LatLonPoint point(JSONObject poi) {
        return new LatLonPoint(poi.getDoubleValue("lat"), poi.getDoubleValue("lng"));
    }

    /**
     * The straight-line distance in meters.
     */
    public static float distance(LatLonPoint from, LatLonPoint to) {
        float[] results = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
        return results[0];
    }
}
