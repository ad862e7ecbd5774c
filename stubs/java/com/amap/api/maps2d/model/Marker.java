// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d): a marker on an AMap, made by
// AMap.addMarker; its info window is shown by the map.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {

    private final AMap map;
    private String title;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.title = options.title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
