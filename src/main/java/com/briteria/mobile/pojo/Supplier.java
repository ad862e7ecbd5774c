/*
 * Plain data holder for one shop: identity, delivery terms, rating, sales, opening state, a list
 * of activity entries and a list of goods. Each field has a getter and a setter that store and
 * return the value unchanged, with no checks or defaults. The two lists and the nested
 * ActivityInfo entries are held by reference.
 */
package com.briteria.mobile.pojo;

import java.util.List;

/**
 * A shop in the home, search and watch lists.
 */
public class Supplier {

  private int supplierId;
  private String name;
  private String logoImage;
  /**
   * Stored as a bare int with no range check.
   */
  private int delivery;
  /**
   * Kept as a float; Utils.formatFloat shows such a value with at most 2 decimals, e.g. 5.0 shows
   * as "5" and 3.456 as "3.46".
   */
  private float deliveryFee;
  private String deliveryTime;
  /**
   * In metres.
   */
  private float distance;
  private float totalScore;
  private int salesVolume;
  /**
   * 0 open, 1 busy, 2 resting.
   */
  private int operateStatus;
  private String operateTime;
  private int newShopStatus;
  private int qualityStatus;
  /**
   * Null until set; the getter returns this same list, so changes a caller makes to it show up in
   * this object.
   */
  private List<ActivityInfo> activityInfo;
  /**
   * Null until set, and shared by reference with whoever set it or read it, the same as
   * activityInfo.
   */
  private List<SearchGoods> goods;

  public int getSupplierId() {
    return supplierId;
  }

  public void setSupplierId(int supplierId) {
    this.supplierId = supplierId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLogoImage() {
    return logoImage;
  }

  public void setLogoImage(String logoImage) {
    this.logoImage = logoImage;
  }

  public int getDelivery() {
    return delivery;
  }

  public void setDelivery(int delivery) {
    this.delivery = delivery;
  }

  public float getDeliveryFee() {
    return deliveryFee;
  }

  public void setDeliveryFee(float deliveryFee) {
    this.deliveryFee = deliveryFee;
  }

  public String getDeliveryTime() {
    return deliveryTime;
  }

  public void setDeliveryTime(String deliveryTime) {
    this.deliveryTime = deliveryTime;
  }

  public float getDistance() {
    return distance;
  }

  public void setDistance(float distance) {
    this.distance = distance;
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

  public int getOperateStatus() {
    return operateStatus;
  }

  /**
   * Any int is stored; values outside 0 to 2 are not rejected.
   */
  public void setOperateStatus(int operateStatus) {
    this.operateStatus = operateStatus;
  }

  public String getOperateTime() {
    return operateTime;
  }

  public void setOperateTime(String operateTime) {
    this.operateTime = operateTime;
  }

  public int getNewShopStatus() {
    return newShopStatus;
  }

  public void setNewShopStatus(int newShopStatus) {
    this.newShopStatus = newShopStatus;
  }

  public int getQualityStatus() {
    return qualityStatus;
  }

  public void setQualityStatus(int qualityStatus) {
    this.qualityStatus = qualityStatus;
  }

  public List<ActivityInfo> getActivityInfo() {
    return activityInfo;
  }

  public void setActivityInfo(List<ActivityInfo> activityInfo) {
    this.activityInfo = activityInfo;
  }

  public List<SearchGoods> getGoods() {
    return goods;
  }

  public void setGoods(List<SearchGoods> goods) {
    this.goods = goods;
  }

  /**
   * Static nested, so an entry can be created without a Supplier; it is the element type of
   * activityInfo.
   */
  public static class ActivityInfo {

    private String name;
    private int iconId;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public int getIconId() {
      return iconId;
    }

    public void setIconId(int iconId) {
      this.iconId = iconId;
    }
  }
}
