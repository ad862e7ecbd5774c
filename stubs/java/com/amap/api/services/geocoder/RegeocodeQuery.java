// Stand-in for AMap's search SDK (com.amap.api.services): a point to name, with a radius in
// meters; the coordinate type is always AMap's.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;
    final float radius;

    /**
     * Drops latLonType, which AMap's RegeocodeQuery keeps.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
