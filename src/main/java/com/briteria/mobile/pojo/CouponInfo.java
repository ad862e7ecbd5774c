/*
 * Carries a status code, a note and at most one nested Coupon, with plain getters and setters that
 * store and return values unchanged. Nothing checks or converts them, so an unset status reads 0
 * and an unset note or coupon reads null.
 */
package com.briteria.mobile.pojo;

public class CouponInfo {

  private int status;
  private String note;
  private Coupon coupon;

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public Coupon getCoupon() {
    return coupon;
  }

  public void setCoupon(Coupon coupon) {
    this.coupon = coupon;
  }

  /**
   * One coupon's values. The outer coupon field holds it by reference, so changing an instance
   * returned by getCoupon changes what the outer object reports.
   */
  public static class Coupon {

    private int id;
    private float discountAmount;
    private String title;
    private String subTitle;
    /**
     * Start and end times are kept as text; nothing here parses or orders them, so callers
     * comparing times must parse them first.
     */
    private String startTime;
    private String endTime;
    private int usable;
    /**
     * Read through isCheck() and written through setIsCheck(...); starts as false.
     */
    private boolean isCheck;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public float getDiscountAmount() {
      return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
      this.discountAmount = discountAmount;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getSubTitle() {
      return subTitle;
    }

    public void setSubTitle(String subTitle) {
      this.subTitle = subTitle;
    }

    public String getStartTime() {
      return startTime;
    }

    public void setStartTime(String startTime) {
      this.startTime = startTime;
    }

    public String getEndTime() {
      return endTime;
    }

    public void setEndTime(String endTime) {
      this.endTime = endTime;
    }

    public int getUsable() {
      return usable;
    }

    public void setUsable(int usable) {
      this.usable = usable;
    }

    public boolean isCheck() {
      return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
      this.isCheck = isCheck;
    }
  }
}
