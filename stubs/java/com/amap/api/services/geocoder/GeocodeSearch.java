// Stand-in for AMap's search SDK (com.amap.api.services): geocoding over the local POI data
// (LocalPois), since AMap's servers cannot be reached. The asynchronous calls answer on the main
// looper with code 0 (success); an empty result is still code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPois;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once from the local data: the points of the POIs whose name or address holds the
     * query's name, in its city.
     */
    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        return find(query);
    }

    private static List<GeocodeAddress> find(GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<>();
        for (JSONObject poi : LocalPois.find(query.locationName, query.city)) {
            addresses.add(new GeocodeAddress(LocalPois.point(poi)));
        }
        return addresses;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final GeocodeResult result = new GeocodeResult(find(query));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, 0);
                }
            }
        });
    }

    /**
     * The city of the nearest POI; its street and number only when it lies within the query's
     * radius, else both are empty.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.point;
        JSONObject poi = LocalPois.nearest(point);
        boolean near = LocalPois.distance(point, LocalPois.point(poi)) <= query.radius;
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(poi.getString("cityCode"), poi.getString("cityName"),
                new StreetNumber(near ? poi.getString("street") : "", near ? poi.getString("number") : "")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }
}
