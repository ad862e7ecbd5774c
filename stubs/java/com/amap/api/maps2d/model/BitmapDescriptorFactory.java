// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d): makes marker icons.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        // The id is ignored; AMap's loads that resource's image.
        return new BitmapDescriptor();
    }
}
