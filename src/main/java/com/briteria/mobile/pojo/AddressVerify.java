/*
 * Carries an address verification state between Android components as a Parcelable: two int
 * values, an address id and a phone string, with getters, setters and a field-by-field parcel
 * round trip.
 */
package com.briteria.mobile.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressVerify implements Parcelable {

  private int needVerify;
  private int remainTime;
  private int addressId;
  private String phone;

  public int getNeedVerify() {
    return needVerify;
  }

  public void setNeedVerify(int needVerify) {
    this.needVerify = needVerify;
  }

  public int getRemainTime() {
    return remainTime;
  }

  public void setRemainTime(int remainTime) {
    this.remainTime = remainTime;
  }

  public int getAddressId() {
    return addressId;
  }

  public void setAddressId(int addressId) {
    this.addressId = addressId;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public AddressVerify() {

  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the four fields in a fixed order, and the Parcel constructor reads them back in that
   * same order. Adding or moving a field means changing both methods.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.needVerify);
    dest.writeInt(this.remainTime);
    dest.writeInt(this.addressId);
    dest.writeString(this.phone);
  }

  protected AddressVerify(Parcel in) {
    this.needVerify = in.readInt();
    this.remainTime = in.readInt();
    this.addressId = in.readInt();
    this.phone = in.readString();
  }

  /**
   * Android uses this to rebuild instances from a Parcel through the protected constructor, and to
   * size arrays of them.
   */
  public static final Parcelable.Creator<AddressVerify> CREATOR =
      new Parcelable.Creator<AddressVerify>() {
        @Override public AddressVerify createFromParcel(Parcel source) {
          return new AddressVerify(source);
        }

        @Override public AddressVerify[] newArray(int size) {
          return new AddressVerify[size];
        }
      };
}
