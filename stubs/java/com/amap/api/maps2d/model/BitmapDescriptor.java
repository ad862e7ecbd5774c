// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d): a marker icon. The map draws no markers,
// so it carries nothing.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
