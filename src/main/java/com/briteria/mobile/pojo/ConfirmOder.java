/*
 * Holds the data of an order confirmation for one supplier: price totals, fees, a submit token,
 * coupon, payment and shipping address objects, a coupon summary list and two int flags. It has no
 * logic of its own. Each getter returns what the matching setter last stored, and unset fields
 * keep Java defaults: 0 for numbers and null for objects and strings.
 */
package com.briteria.mobile.pojo;

import java.util.List;

public class ConfirmOder {

  /**
   * Money amounts here are float, so a value such as 0.1 is held only approximately. Nothing in
   * this class ties totalPrice to the other amounts.
   */
  private float totalPrice;
  private float goodsTotalPrice;

  private int supplierId;
  private float shippingMoney;
  private float shippingMoneyDiscount;
  private float packageFee;
  private float discountAmount;
  /**
   * Kept exactly as given; this class neither creates nor checks the token.
   */
  private String submitOrderToken;

  private CouponInfo couponInfo;
  private PayInfo payInfo;
  private ShippingAddressInfo shippingAddressInfo;
  /**
   * Null until set; an empty list is kept as an empty list.
   */
  private List<CouponExtend> couponExtendList;
  /**
   * This and isDeliverySatisfied are int flags rather than booleans, and this class attaches no
   * meaning to any particular value.
   */
  private int allowSubmit;
  private String shoppingTips;
  private int isDeliverySatisfied;

  public float getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(float totalPrice) {
    this.totalPrice = totalPrice;
  }

  public float getGoodsTotalPrice() {
    return goodsTotalPrice;
  }

  public void setGoodsTotalPrice(float goodsTotalPrice) {
    this.goodsTotalPrice = goodsTotalPrice;
  }

  public int getSupplierId() {
    return supplierId;
  }

  public void setSupplierId(int supplierId) {
    this.supplierId = supplierId;
  }

  public float getShippingMoney() {
    return shippingMoney;
  }

  public void setShippingMoney(float shippingMoney) {
    this.shippingMoney = shippingMoney;
  }

  public float getShippingMoneyDiscount() {
    return shippingMoneyDiscount;
  }

  public void setShippingMoneyDiscount(float shippingMoneyDiscount) {
    this.shippingMoneyDiscount = shippingMoneyDiscount;
  }

  public float getPackageFee() {
    return packageFee;
  }

  public void setPackageFee(float packageFee) {
    this.packageFee = packageFee;
  }

  public float getDiscountAmount() {
    return discountAmount;
  }

  public void setDiscountAmount(float discountAmount) {
    this.discountAmount = discountAmount;
  }

  public String getSubmitOrderToken() {
    return submitOrderToken;
  }

  public void setSubmitOrderToken(String submitOrderToken) {
    this.submitOrderToken = submitOrderToken;
  }

  public CouponInfo getCouponInfo() {
    return couponInfo;
  }

  public void setCouponInfo(CouponInfo couponInfo) {
    this.couponInfo = couponInfo;
  }

  public PayInfo getPayInfo() {
    return payInfo;
  }

  public void setPayInfo(PayInfo payInfo) {
    this.payInfo = payInfo;
  }

  public ShippingAddressInfo getShippingAddressInfo() {
    return shippingAddressInfo;
  }

  public void setShippingAddressInfo(ShippingAddressInfo shippingAddressInfo) {
    this.shippingAddressInfo = shippingAddressInfo;
  }

  /**
   * Returns the stored list itself, so changes made through the result show up in this object too.
   */
  public List<CouponExtend> getCouponExtendList() {
    return couponExtendList;
  }

  public void setCouponExtendList(List<CouponExtend> couponExtendList) {
    this.couponExtendList = couponExtendList;
  }

  public int getAllowSubmit() {
    return allowSubmit;
  }

  public void setAllowSubmit(int allowSubmit) {
    this.allowSubmit = allowSubmit;
  }

  public String getShoppingTips() {
    return shoppingTips;
  }

  public void setShoppingTips(String shoppingTips) {
    this.shoppingTips = shoppingTips;
  }

  public int getIsDeliverySatisfied() {
    return isDeliverySatisfied;
  }

  public void setIsDeliverySatisfied(int isDeliverySatisfied) {
    this.isDeliverySatisfied = isDeliverySatisfied;
  }
}
