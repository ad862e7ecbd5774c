/*
 * Describes one goods item (id, name, prices, image, stock status, type, intro, score and sales
 * volume) and can be written to and rebuilt from an Android Parcel. writeToParcel and the Parcel
 * constructor must list the eleven fields in the same order and with the same types, because the
 * Parcel stores only values. FormatGoods rebuilds its goods list through CREATOR. The no-argument
 * constructor leaves the numbers at 0 and the strings null.
 */
package com.briteria.mobile.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Goods implements Parcelable {

  private int goodsId;
  private String name;
  /**
   * listPrice and packageFee are float amounts stored as given; nothing here adds them together or
   * rounds them.
   */
  private float listPrice;
  private float packageFee;
  private String image;
  /**
   * inventoryStatus is an int code whose values this class neither checks nor defines.
   */
  private int inventoryStatus;
  private int typeId;
  private String typeName;
  private String intro;
  private float totalScore;
  private int salesVolume;

  public Goods() {
  }

  public int getGoodsId() {
    return goodsId;
  }

  public void setGoodsId(int goodsId) {
    this.goodsId = goodsId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public float getListPrice() {
    return listPrice;
  }

  public void setListPrice(float listPrice) {
    this.listPrice = listPrice;
  }

  public float getPackageFee() {
    return packageFee;
  }

  public void setPackageFee(float packageFee) {
    this.packageFee = packageFee;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public int getInventoryStatus() {
    return inventoryStatus;
  }

  public void setInventoryStatus(int inventoryStatus) {
    this.inventoryStatus = inventoryStatus;
  }

  public int getTypeId() {
    return typeId;
  }

  public void setTypeId(int typeId) {
    this.typeId = typeId;
  }

  public String getTypeName() {
    return typeName;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public String getIntro() {
    return intro;
  }

  public void setIntro(String intro) {
    this.intro = intro;
  }

  public float getTotalScore() {
    return totalScore;
  }

  public void setTotalScore(float totalScore) {
    this.totalScore = totalScore;
  }

  public int getSalesVolume() {
    return salesVolume;
  }

  public void setSalesVolume(int salesVolume) {
    this.salesVolume = salesVolume;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order is int, String, float, float, String, int, int, String, String, float, int. A
   * new field must be added at the same position both here and in the Parcel constructor.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.goodsId);
    dest.writeString(this.name);
    dest.writeFloat(this.listPrice);
    dest.writeFloat(this.packageFee);
    dest.writeString(this.image);
    dest.writeInt(this.inventoryStatus);
    dest.writeInt(this.typeId);
    dest.writeString(this.typeName);
    dest.writeString(this.intro);
    dest.writeFloat(this.totalScore);
    dest.writeInt(this.salesVolume);
  }

  /**
   * Reads the fields back in the writeToParcel order; skipping or reordering a read would give
   * every later field the wrong value.
   */
  protected Goods(Parcel in) {
    this.goodsId = in.readInt();
    this.name = in.readString();
    this.listPrice = in.readFloat();
    this.packageFee = in.readFloat();
    this.image = in.readString();
    this.inventoryStatus = in.readInt();
    this.typeId = in.readInt();
    this.typeName = in.readString();
    this.intro = in.readString();
    this.totalScore = in.readFloat();
    this.salesVolume = in.readInt();
  }

  public static final Parcelable.Creator<Goods> CREATOR =
      new Parcelable.Creator<Goods>() {
        @Override public Goods createFromParcel(Parcel source) {
          return new Goods(source);
        }

        @Override public Goods[] newArray(int size) {
          return new Goods[size];
        }
      };
}
