// Stand-in for AMap's search SDK (com.amap.api.services): POI search over the local POI data
// (LocalPois), since AMap's servers cannot be reached. A query matches POIs whose name or address
// holds the keyword and whose type holds the category, in the city; a bound keeps those within
// its radius, nearest first. searchPOIAsyn answers on the main looper with code 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPois;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once from the local data.
     */
    public PoiResult searchPOI() throws AMapException {
        return search();
    }

    /**
     * One page of the matches: pageNum counts from 0.
     */
    private PoiResult search() {
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject poi : LocalPois.find(query.query, query.city)) {
            boolean inBound = bound == null || LocalPois.distance(bound.center, LocalPois.point(poi)) <= bound.radius;
            if (inBound && poi.getString("type").contains(query.ctgr == null ? "" : query.ctgr)) {
                matches.add(poi);
            }
        }
        if (bound != null) {
            Collections.sort(matches, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Float.compare(LocalPois.distance(bound.center, LocalPois.point(a)), LocalPois.distance(bound.center, LocalPois.point(b)));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < matches.size() && page.size() < query.pageSize; i++) {
            page.add(LocalPois.item(matches.get(i)));
        }
        return new PoiResult(page);
    }

    public void searchPOIAsyn() {
        final PoiResult result = search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    public static class Query {

        final String query;
        final String ctgr;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult poiResult, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode);
    }
}
