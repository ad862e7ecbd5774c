/*
 * One row of an order list: supplier identity and logo, phones, order time, total amount, goods
 * lines, a countdown, a status text and code, and the list of offered action codes. The setters
 * keep lists by reference, so a caller that changes a returned list changes this order's contents.
 * Nothing here computes totalMoney from orderDetail; each is stored as set.
 */
package com.briteria.mobile.pojo;

import java.util.List;

public class Order {

  private int orderId;
  private int supplierId;
  private String supplier;
  private String supplierLogoImg;
  private String dmPhone;
  /**
   * contactPhone is a list kept apart from the single dmPhone string, and either may be null when
   * unset.
   */
  private List<String> contactPhone;
  private String orderTime;
  private float totalMoney;
  private List<OrderGoodsDetail> orderDetail;
  /**
   * countDown is an int whose unit this class does not fix; nothing here decrements it.
   */
  private int countDown;
  private String statusDesc;
  private int phaseStatus;
  /**
   * Codes of the actions the order row offers, e.g. 32 evaluate.
   */
  private List<Integer> action;

  public int getOrderId() {
    return orderId;
  }

  public void setOrderId(int orderId) {
    this.orderId = orderId;
  }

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

  public String getSupplierLogoImg() {
    return supplierLogoImg;
  }

  public void setSupplierLogoImg(String supplierLogoImg) {
    this.supplierLogoImg = supplierLogoImg;
  }

  public String getDmPhone() {
    return dmPhone;
  }

  public void setDmPhone(String dmPhone) {
    this.dmPhone = dmPhone;
  }

  public List<String> getContactPhone() {
    return contactPhone;
  }

  public void setContactPhone(List<String> contactPhone) {
    this.contactPhone = contactPhone;
  }

  public String getOrderTime() {
    return orderTime;
  }

  public void setOrderTime(String orderTime) {
    this.orderTime = orderTime;
  }

  public float getTotalMoney() {
    return totalMoney;
  }

  public void setTotalMoney(float totalMoney) {
    this.totalMoney = totalMoney;
  }

  public List<OrderGoodsDetail> getOrderDetail() {
    return orderDetail;
  }

  public void setOrderDetail(List<OrderGoodsDetail> orderDetail) {
    this.orderDetail = orderDetail;
  }

  public int getCountDown() {
    return countDown;
  }

  public void setCountDown(int countDown) {
    this.countDown = countDown;
  }

  public String getStatusDesc() {
    return statusDesc;
  }

  public void setStatusDesc(String statusDesc) {
    this.statusDesc = statusDesc;
  }

  public int getPhaseStatus() {
    return phaseStatus;
  }

  public void setPhaseStatus(int phaseStatus) {
    this.phaseStatus = phaseStatus;
  }

  public List<Integer> getAction() {
    return action;
  }

  /**
   * The list is stored as given, so a null action list stays null, and callers checking for a code
   * must handle that case.
   */
  public void setAction(List<Integer> action) {
    this.action = action;
  }
}
