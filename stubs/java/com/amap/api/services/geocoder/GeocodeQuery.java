// Stand-in for AMap's search SDK (com.amap.api.services): a place name to find in a city (its
// name or city code; empty means every city).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
