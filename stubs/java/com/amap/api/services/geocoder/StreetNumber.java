// Stand-in for AMap's search SDK (com.amap.api.services): street and house number, e.g.
// "王府井大街" and "255号"; both empty when no POI is near.
package com.amap.api.services.geocoder;

public class StreetNumber {

    private final String street;
    private final String number;

    StreetNumber(String street, String number) {
        this.street = street;
        this.number = number;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }
}
