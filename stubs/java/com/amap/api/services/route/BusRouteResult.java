// Stand-in for AMap's search SDK (com.amap.api.services): named by OnRouteSearchListener only; no
// bus route is searched.
package com.amap.api.services.route;

public class BusRouteResult {
}
