/*
 * Holds the data for paying an existing order again: a countdown, the current and original total
 * prices, payment info and a coupon summary list. It has no logic beyond getters and setters.
 */
package com.briteria.mobile.pojo;

import java.util.List;

/**
 * 订单重新支付信息
 */

public class RePayInfo {

  /**
   * Plain int; this class neither decrements it nor states its unit.
   */
  private int countDown;
  private float totalPrice;
  private float originTotalPrice;
  private PayInfo payInfo;
  private List<CouponExtend> couponExtendList;

  public int getCountDown() {
    return countDown;
  }

  public void setCountDown(int countDown) {
    this.countDown = countDown;
  }

  public float getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(float totalPrice) {
    this.totalPrice = totalPrice;
  }

  public float getOriginTotalPrice() {
    return originTotalPrice;
  }

  public void setOriginTotalPrice(float originTotalPrice) {
    this.originTotalPrice = originTotalPrice;
  }

  public PayInfo getPayInfo() {
    return payInfo;
  }

  public void setPayInfo(PayInfo payInfo) {
    this.payInfo = payInfo;
  }

  /**
   * Returns the stored list itself, not a copy.
   */
  public List<CouponExtend> getCouponExtendList() {
    return couponExtendList;
  }

  public void setCouponExtendList(List<CouponExtend> couponExtendList) {
    this.couponExtendList = couponExtendList;
  }

}
