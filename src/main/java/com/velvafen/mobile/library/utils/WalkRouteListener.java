/*
 * Receives the walking-route result started by AddressUtil.walkDistanceSearch. It stores the first
 * path's distance in AddressUtil.latLngMap under the coordinate key, then reports it. The cache
 * write comes before the callback, so a later call with the same endpoints is answered from the
 * map without a new search.
 */
package com.velvafen.mobile.library.utils;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

final class WalkRouteListener implements RouteSearch.OnRouteSearchListener {
    final String key;
    final AddressUtil.WalkDistanceListener listener;

    WalkRouteListener(String key, AddressUtil.WalkDistanceListener listener) {
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        try {
            if (rCode == 0) {
                if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    WalkPath path = result.getPaths().get(0);
                    // Truncates to whole metres; for example, 1234.9 becomes 1234.
                    int distance = (int) path.getDistance();
                    AddressUtil.latLngMap.put(key, distance);
                    listener.onWalkDistanceSearched(distance);
                } else {
                    listener.onSearchFailed();
                }
            } else {
                listener.onSearchFailed();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }
}
