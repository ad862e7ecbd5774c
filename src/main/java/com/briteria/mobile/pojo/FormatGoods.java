/*
 * Groups goods under one type id, name and position, and can travel in an Android Parcel. The
 * default constructor leaves the goods list null, while the Parcel constructor rebuilds the list
 * through Goods.CREATOR.
 */
package com.briteria.mobile.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FormatGoods implements Parcelable {

  private int typeId;
  private String name;
  private int position;
  private List<Goods> goods;

  public FormatGoods() {
  }

  public int getTypeId() {
    return typeId;
  }

  public void setTypeId(int typeId) {
    this.typeId = typeId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public List<Goods> getGoods() {
    return goods;
  }

  public void setGoods(List<Goods> goods) {
    this.goods = goods;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in the order typeId, name, position, goods. The Parcel constructor must read
   * them in this same order, because a Parcel carries no field names and a mismatch shifts every
   * later value.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.typeId);
    dest.writeString(this.name);
    dest.writeInt(this.position);
    dest.writeTypedList(this.goods);
  }

  protected FormatGoods(Parcel in) {
    this.typeId = in.readInt();
    this.name = in.readString();
    this.position = in.readInt();
    // If a null list was written, createTypedArrayList gives back null, so a null goods list stays
    // null after the round trip.
    this.goods = in.createTypedArrayList(Goods.CREATOR);
  }

  public static final Parcelable.Creator<FormatGoods> CREATOR =
      new Parcelable.Creator<FormatGoods>() {
        @Override public FormatGoods createFromParcel(Parcel source) {
          return new FormatGoods(source);
        }

        @Override public FormatGoods[] newArray(int size) {
          return new FormatGoods[size];
        }
      };
}
