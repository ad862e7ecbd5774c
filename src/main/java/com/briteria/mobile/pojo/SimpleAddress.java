/*
 * Stores a position with its address name and city code and name, and defines equals and hashCode
 * so instances compare by value in collections.
 */
package com.briteria.mobile.pojo;

import android.text.TextUtils;

/**
 * One entry of the address history. Two entries are equal when all five values are equal.
 */
public class SimpleAddress {

  private double lat;
  private double lng;
  private String addressName;
  private String cityCode;
  private String cityName;

  public SimpleAddress() {
  }

  public SimpleAddress(double lat, double lng, String addressName, String cityCode,
      String cityName) {
    this.lat = lat;
    this.lng = lng;
    this.addressName = addressName;
    this.cityCode = cityCode;
    this.cityName = cityName;
  }

  public double getLat() {
    return lat;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public double getLng() {
    return lng;
  }

  public void setLng(double lng) {
    this.lng = lng;
  }

  public String getAddressName() {
    return addressName;
  }

  public void setAddressName(String addressName) {
    this.addressName = addressName;
  }

  public String getCityCode() {
    return cityCode;
  }

  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
  }

  public String getCityName() {
    return cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SimpleAddress)) return false;
    SimpleAddress that = (SimpleAddress) o;
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
    // TextUtils.equals counts two nulls as equal.
    return Double.compare(that.lat, lat) == 0
        && Double.compare(that.lng, lng) == 0
        && TextUtils.equals(addressName, that.addressName)
        && TextUtils.equals(cityCode, that.cityCode)
        && TextUtils.equals(cityName, that.cityName);
  }

  @Override public int hashCode() {
    // Combines the bits of lat and lng into one long, xors its high and low halves, multiplies by
    // 31 and adds the name's hash. Leaving out the city values still gives equal objects equal
    // hashes. For example, lat and lng of 0.0 with a null name give bits 0 and hash 0.
    long bits = Double.doubleToLongBits(lat) * 31 + Double.doubleToLongBits(lng);
    return (int) (bits ^ (bits >>> 32)) * 31 + (addressName == null ? 0 : addressName.hashCode());
  }
}
