// Stand-in for AMap's search SDK (com.amap.api.services): one walking path, its length in meters.
package com.amap.api.services.route;

public class WalkPath {

    private final float distance;

    WalkPath(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
