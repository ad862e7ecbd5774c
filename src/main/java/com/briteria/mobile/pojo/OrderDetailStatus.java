/*
 * Bundles the status side of an order detail: a countdown, shipping method and appraisal codes,
 * delivery and contact phones, a refund help URL, an OrderControl for the action buttons, and the
 * list of status steps. Each nested OrderStatus is one step with its code, description, time and
 * two info texts. All lists and nested objects are kept by reference and default to null.
 */
package com.briteria.mobile.pojo;

import java.util.List;

public class OrderDetailStatus {

  private int countDown;
  private int shippingMethod;
  /**
   * appraisal is an int code, and this class does not define its values.
   */
  private int appraisal;
  private String dmPhone;
  private List<String> contactPhone;
  private String refundHelpUrl;
  private OrderControl controls;
  /**
   * The list keeps OrderStatus entries in the order they were set; nothing here sorts them by time
   * or code.
   */
  private List<OrderStatus> orderStatus;

  public int getCountDown() {
    return countDown;
  }

  public void setCountDown(int countDown) {
    this.countDown = countDown;
  }

  public int getShippingMethod() {
    return shippingMethod;
  }

  public void setShippingMethod(int shippingMethod) {
    this.shippingMethod = shippingMethod;
  }

  public int getAppraisal() {
    return appraisal;
  }

  public void setAppraisal(int appraisal) {
    this.appraisal = appraisal;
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

  public String getRefundHelpUrl() {
    return refundHelpUrl;
  }

  public void setRefundHelpUrl(String refundHelpUrl) {
    this.refundHelpUrl = refundHelpUrl;
  }

  public OrderControl getControls() {
    return controls;
  }

  public void setControls(OrderControl controls) {
    this.controls = controls;
  }

  public List<OrderStatus> getOrderStatus() {
    return orderStatus;
  }

  public void setOrderStatus(List<OrderStatus> orderStatus) {
    this.orderStatus = orderStatus;
  }

  /**
   * The nested class and the outer list share the name orderStatus, but the nested field is an int
   * code while the outer one is the list of steps.
   */
  public static class OrderStatus {

    private int orderStatus;
    private String statusDesc;
    private String time;
    private String statusInfo;
    private String statusInfoEm;

    public int getOrderStatus() {
      return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
      this.orderStatus = orderStatus;
    }

    public String getStatusDesc() {
      return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
      this.statusDesc = statusDesc;
    }

    public String getTime() {
      return time;
    }

    public void setTime(String time) {
      this.time = time;
    }

    public String getStatusInfo() {
      return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
      this.statusInfo = statusInfo;
    }

    public String getStatusInfoEm() {
      return statusInfoEm;
    }

    public void setStatusInfoEm(String statusInfoEm) {
      this.statusInfoEm = statusInfoEm;
    }
  }
}
