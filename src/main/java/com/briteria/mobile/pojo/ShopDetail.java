/*
 * Holds a shop's detail values: address and coordinates, phones, activity entries that reuse
 * Supplier.ActivityInfo, extra info lines, operating hours as text, express info and a
 * qualification URL. Every list is kept by reference as set and is null until set.
 */
package com.briteria.mobile.pojo;

import java.util.List;

public class ShopDetail {

  private int supplierId;
  private String address;
  /**
   * lat and lng are doubles kept as given. Both default to 0, so an unset location reads as 0,0
   * and cannot be told apart from a real position at that point.
   */
  private double lat;
  private double lng;
  private List<String> contactPhone;
  private List<Supplier.ActivityInfo> activityInfo;
  private List<String> extraInfoList;
  /**
   * Operating start and end are separate strings that nothing here parses, so an end earlier than
   * the start, as with overnight hours, gets no special handling here.
   */
  private String operateStartTime;
  private String operateEndTime;
  private String expressInfo;
  private String qualificationUrl;

  public int getSupplierId() {
    return supplierId;
  }

  public void setSupplierId(int supplierId) {
    this.supplierId = supplierId;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public double getLat() {
    return lat;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public double getLng() {
    return lng;
  }

  public void setLng(double lng) {
    this.lng = lng;
  }

  public List<String> getContactPhone() {
    return contactPhone;
  }

  public void setContactPhone(List<String> contactPhone) {
    this.contactPhone = contactPhone;
  }

  public List<Supplier.ActivityInfo> getActivityInfo() {
    return activityInfo;
  }

  public void setActivityInfo(List<Supplier.ActivityInfo> activityInfo) {
    this.activityInfo = activityInfo;
  }

  public List<String> getExtraInfoList() {
    return extraInfoList;
  }

  public void setExtraInfoList(List<String> extraInfoList) {
    this.extraInfoList = extraInfoList;
  }

  public String getOperateStartTime() {
    return operateStartTime;
  }

  public void setOperateStartTime(String operateStartTime) {
    this.operateStartTime = operateStartTime;
  }

  public String getOperateEndTime() {
    return operateEndTime;
  }

  public void setOperateEndTime(String operateEndTime) {
    this.operateEndTime = operateEndTime;
  }

  public String getExpressInfo() {
    return expressInfo;
  }

  public void setExpressInfo(String expressInfo) {
    this.expressInfo = expressInfo;
  }

  public String getQualificationUrl() {
    return qualificationUrl;
  }

  public void setQualificationUrl(String qualificationUrl) {
    this.qualificationUrl = qualificationUrl;
  }
}
