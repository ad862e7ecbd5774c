// Stand-in for AMap's search SDK (com.amap.api.services): one POI of the local data.
package com.amap.api.services.core;

import com.alibaba.fastjson.JSONObject;

public class PoiItem {

    private final JSONObject poi;

    PoiItem(JSONObject poi) {
        this.poi = poi;
    }

    public String getTitle() {
        return poi.getString("name");
    }

    /**
     * The address within the district, e.g. "王府井大街255号".
     */
    public String getSnippet() {
        return poi.getString("address");
    }

    /**
     * The district, e.g. "东城区".
     */
    public String getAdName() {
        return poi.getString("district");
    }

    public String getCityCode() {
        return poi.getString("cityCode");
    }

    public String getCityName() {
        return poi.getString("cityName");
    }

    public LatLonPoint getLatLonPoint() {
        return LocalPois.point(poi);
    }
}
