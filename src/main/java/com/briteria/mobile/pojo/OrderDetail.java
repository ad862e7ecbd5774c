/*
 * Holds the fixed details of one order: supplier, order number, receiver, phone and address,
 * payment type, expected delivery time as text, a note and three amounts. Values are stored and
 * returned unchanged, and nothing checks that totalMoney relates to shippingMoney and packageFee.
 */
package com.briteria.mobile.pojo;

public class OrderDetail {

  private int supplierId;
  private String supplier;
  /**
   * orderNum is text rather than a number, so leading zeros or letters are kept.
   */
  private String orderNum;
  private String receiver;
  private String phone;
  private String address;
  /**
   * 0 cash on delivery, otherwise paid online.
   */
  private int payType;
  private String expectedDeliveryTime;
  private String note;
  /**
   * The amounts are floats, and nothing here rounds them; any rounding happens wherever they are
   * formatted.
   */
  private float shippingMoney;
  private float packageFee;
  private float totalMoney;

  public int getSupplierId() {
    return supplierId;
  }

  public void setSupplierId(int supplierId) {
    this.supplierId = supplierId;
  }

  public String getSupplier() {
    return supplier;
  }

  public void setSupplier(String supplier) {
    this.supplier = supplier;
  }

  public String getOrderNum() {
    return orderNum;
  }

  public void setOrderNum(String orderNum) {
    this.orderNum = orderNum;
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

  public int getPayType() {
    return payType;
  }

  /**
   * The setter accepts any int. Under the field's rule, every non-zero value counts as paid
   * online.
   */
  public void setPayType(int payType) {
    this.payType = payType;
  }

  public String getExpectedDeliveryTime() {
    return expectedDeliveryTime;
  }

  public void setExpectedDeliveryTime(String expectedDeliveryTime) {
    this.expectedDeliveryTime = expectedDeliveryTime;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public float getShippingMoney() {
    return shippingMoney;
  }

  public void setShippingMoney(float shippingMoney) {
    this.shippingMoney = shippingMoney;
  }

  public float getPackageFee() {
    return packageFee;
  }

  public void setPackageFee(float packageFee) {
    this.packageFee = packageFee;
  }

  public float getTotalMoney() {
    return totalMoney;
  }

  public void setTotalMoney(float totalMoney) {
    this.totalMoney = totalMoney;
  }
}
