// Stand-in for AMap's search SDK (com.amap.api.services): named by OnRouteSearchListener only; no
// drive route is searched.
package com.amap.api.services.route;

public class DriveRouteResult {
}
