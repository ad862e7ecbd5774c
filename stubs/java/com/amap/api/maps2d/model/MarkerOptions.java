// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d): a marker to add. The map draws no
// markers, so only the title is kept; position, icon and dragging are accepted.
package com.amap.api.maps2d.model;

public class MarkerOptions {

    String title;

    /**
     * Drops the position, which AMap's MarkerOptions keeps as the marker's place.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
