// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d): a camera move, made by
// CameraUpdateFactory. A null target or a NaN zoom keeps the camera's own.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
