/*
 * Holds one coupon summary as two strings, ticket and ticket_value, with plain getters and setters
 * and no checks or conversion.
 */
package com.briteria.mobile.pojo;

/**
 * 优惠券摘要
 */

public class CouponExtend {

  private String ticket;
  private String ticket_value;

  public String getTicket() {
    return ticket;
  }

  public void setTicket(String ticket) {
    this.ticket = ticket;
  }

  public String getTicket_value() {
    return ticket_value;
  }

  public void setTicket_value(String ticket_value) {
    this.ticket_value = ticket_value;
  }
}
