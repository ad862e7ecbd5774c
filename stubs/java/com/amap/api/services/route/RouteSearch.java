// Stand-in for AMap's search SDK (com.amap.api.services): walking routes, since AMap's servers
// cannot be reached. The one path is the straight line from start to end; it arrives on the main
// looper with code 0. Bus and drive routes are not searched.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPois;

public class RouteSearch {

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        // The path length is the straight-line distance, while AMap's walking route follows
        // streets and gives steps.
        final WalkRouteResult result = new WalkRouteResult(new WalkPath(LocalPois.distance(query.fromAndTo.from, query.fromAndTo.to)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(result, 0);
                }
            }
        });
    }

    public static class FromAndTo {

        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {

        final FromAndTo fromAndTo;

        /**
         * Drops mode, which AMap's WalkRouteQuery keeps.
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult busRouteResult, int rCode);

        void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode);

        void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode);
    }
}
