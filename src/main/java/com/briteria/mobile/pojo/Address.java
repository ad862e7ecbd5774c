/*
 * Holds one address record: an id, coordinates, a city code and city name, receiver and phone, two
 * address texts and a usable int. It can cross a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order and types, because values are read back by position, and CREATOR
 * builds instances through that constructor.
 */
package com.briteria.mobile.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {

  private int id;
  private double lat;
  private double lng;
  private String cityCode;
  private String city;
  private String receiver;
  private String phone;
  private String address;
  private String detailAddress;
  private int usable;

  /**
   * Leaves the numbers at zero and the strings null, so callers can fill the object through the
   * setters.
   */
  public Address() {
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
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

  public String getCityCode() {
    return cityCode;
  }

  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getReceiver() {
    return receiver;
  }

  public void setReceiver(String receiver) {
    this.receiver = receiver;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getDetailAddress() {
    return detailAddress;
  }

  public void setDetailAddress(String detailAddress) {
    this.detailAddress = detailAddress;
  }

  public int getUsable() {
    return usable;
  }

  public void setUsable(int usable) {
    this.usable = usable;
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes ten values in a fixed order: an int, two doubles, six strings, then an int. A new field
   * must go in at the same place here and in Address(Parcel).
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeDouble(this.lat);
    dest.writeDouble(this.lng);
    dest.writeString(this.cityCode);
    dest.writeString(this.city);
    dest.writeString(this.receiver);
    dest.writeString(this.phone);
    dest.writeString(this.address);
    dest.writeString(this.detailAddress);
    dest.writeInt(this.usable);
  }

  /**
   * Reads the values in write order. If only the write were reordered, lat and lng could swap, or
   * the six strings could shift into one another, and no error would be raised.
   */
  protected Address(Parcel in) {
    this.id = in.readInt();
    this.lat = in.readDouble();
    this.lng = in.readDouble();
    this.cityCode = in.readString();
    this.city = in.readString();
    this.receiver = in.readString();
    this.phone = in.readString();
    this.address = in.readString();
    this.detailAddress = in.readString();
    this.usable = in.readInt();
  }

  /**
   * Parcelable needs this static field named CREATOR to rebuild single instances and arrays from a
   * Parcel.
   */
  public static final Parcelable.Creator<Address> CREATOR =
      new Parcelable.Creator<Address>() {
        @Override public Address createFromParcel(Parcel source) {
          return new Address(source);
        }

        @Override public Address[] newArray(int size) {
          return new Address[size];
        }
      };
}
