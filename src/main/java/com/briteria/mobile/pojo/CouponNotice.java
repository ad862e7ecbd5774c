/*
 * Holds one message string, which is null until setMsg is called.
 */
package com.briteria.mobile.pojo;

public class CouponNotice {

  private String msg;

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
