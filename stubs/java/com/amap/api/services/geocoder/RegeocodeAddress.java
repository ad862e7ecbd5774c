// Stand-in for AMap's search SDK (com.amap.api.services): the address at a point.
package com.amap.api.services.geocoder;

/**
 * Holds only the city and street number, while AMap's RegeocodeAddress also gives the district and
 * formatted address.
 */
public class RegeocodeAddress {

    private final String cityCode;
    private final String city;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String cityCode, String city, StreetNumber streetNumber) {
        this.cityCode = cityCode;
        this.city = city;
        this.streetNumber = streetNumber;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
