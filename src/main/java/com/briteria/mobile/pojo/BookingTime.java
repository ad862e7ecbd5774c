/*
 * Pairs a description string with an int value; both have plain accessors and no checks.
 */
package com.briteria.mobile.pojo;

public class BookingTime {

  private String desc;
  private int value;

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
