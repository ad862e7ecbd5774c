/*
 * Describes one supplier's shop and passes it between Android components as a Parcelable: name,
 * share text, contact phones, operating hours, status values, logo and a list of FormatGoods.
 * Getters and setters hold the values, and getOperateTime formats the hours into one label.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.briteria.mobile.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SupplierInfo implements Parcelable {

  private String shopUrl;
  private String shareTitle;
  private String shareContent;
  private String supplierName;
  /**
   * May be null; the parcel round trip reads a null list back as null.
   */
  private List<String> contactPhone;
  private int followerAmount;
  private int delivery;
  private int favoriteStatus;
  private String operateEndTime;
  private String broadcast;
  private int supplierId;
  private int shopStatus;
  private int shopTypeId;
  private String operateStartTime;
  private String logoImage;
  private int operateStatus;
  /**
   * Each element is a FormatGoods, which is parcelled through FormatGoods.CREATOR.
   */
  private List<FormatGoods> formatGoodsList;

  /**
   * Needed alongside the Parcel constructor, so that an instance can be built empty and then
   * filled through setters.
   */
  public SupplierInfo() {}

  public String getShopUrl() {
    return shopUrl;
  }

  public void setShopUrl(String shopUrl) {
    this.shopUrl = shopUrl;
  }

  public String getShareTitle() {
    return shareTitle;
  }

  public void setShareTitle(String shareTitle) {
    this.shareTitle = shareTitle;
  }

  public String getShareContent() {
    return shareContent;
  }

  public void setShareContent(String shareContent) {
    this.shareContent = shareContent;
  }

  public String getSupplierName() {
    return supplierName;
  }

  public void setSupplierName(String supplierName) {
    this.supplierName = supplierName;
  }

  public List<String> getContactPhone() {
    return contactPhone;
  }

  public void setContactPhone(List<String> contactPhone) {
    this.contactPhone = contactPhone;
  }

  public int getFollowerAmount() {
    return followerAmount;
  }

  public void setFollowerAmount(int followerAmount) {
    this.followerAmount = followerAmount;
  }

  public int getDelivery() {
    return delivery;
  }

  public void setDelivery(int delivery) {
    this.delivery = delivery;
  }

  public int getFavoriteStatus() {
    return favoriteStatus;
  }

  public void setFavoriteStatus(int favoriteStatus) {
    this.favoriteStatus = favoriteStatus;
  }

  public String getOperateEndTime() {
    return operateEndTime;
  }

  public void setOperateEndTime(String operateEndTime) {
    this.operateEndTime = operateEndTime;
  }

  public String getBroadcast() {
    return broadcast;
  }

  public void setBroadcast(String broadcast) {
    this.broadcast = broadcast;
  }

  public int getSupplierId() {
    return supplierId;
  }

  public void setSupplierId(int supplierId) {
    this.supplierId = supplierId;
  }

  public int getShopStatus() {
    return shopStatus;
  }

  public void setShopStatus(int shopStatus) {
    this.shopStatus = shopStatus;
  }

  public int getShopTypeId() {
    return shopTypeId;
  }

  public void setShopTypeId(int shopTypeId) {
    this.shopTypeId = shopTypeId;
  }

  public String getOperateStartTime() {
    return operateStartTime;
  }

  public void setOperateStartTime(String operateStartTime) {
    this.operateStartTime = operateStartTime;
  }

  /**
   * Builds the label from the two stored times. For example, 09:00 and 21:00 give 营业时间：09:00 -
   * 21:00, and a null time appears as the text null.
   */
  public String getOperateTime() {
    StringBuilder sb = new StringBuilder();
    sb.append("营业时间：").append(operateStartTime).append(" - ").append(operateEndTime);
    return sb.toString();
  }

  public String getLogoImage() {
    return logoImage;
  }

  public void setLogoImage(String logoImage) {
    this.logoImage = logoImage;
  }

  public int getOperateStatus() {
    return operateStatus;
  }

  public void setOperateStatus(int operateStatus) {
    this.operateStatus = operateStatus;
  }

  public List<FormatGoods> getFormatGoodsList() {
    return formatGoodsList;
  }

  public void setFormatGoodsList(List<FormatGoods> formatGoodsList) {
    this.formatGoodsList = formatGoodsList;
  }

  /**
   * 0 means no special contents, such as file descriptors, are flagged.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * The order differs from the field declarations, since supplierName follows operateEndTime. Any
   * new field must be written and read at the same position.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.shopUrl);
    dest.writeString(this.shareTitle);
    dest.writeString(this.shareContent);
    // Pairs with createStringArrayList in the constructor; changing one without the other
    // misaligns the stream.
    dest.writeStringList(this.contactPhone);
    dest.writeInt(this.followerAmount);
    dest.writeInt(this.delivery);
    dest.writeInt(this.favoriteStatus);
    dest.writeString(this.operateEndTime);
    dest.writeString(this.supplierName);
    dest.writeString(this.broadcast);
    dest.writeInt(this.supplierId);
    dest.writeInt(this.shopStatus);
    dest.writeInt(this.shopTypeId);
    dest.writeString(this.operateStartTime);
    dest.writeString(this.logoImage);
    dest.writeInt(this.operateStatus);
    // Writes the size and then each FormatGoods through its own writeToParcel. A null list is read
    // back as null.
    dest.writeTypedList(this.formatGoodsList);
  }

  /**
   * Reads in exactly the order writeToParcel writes. A mismatch would shift every later value into
   * the wrong field.
   */
  protected SupplierInfo(Parcel in) {
    this.shopUrl = in.readString();
    this.shareTitle = in.readString();
    this.shareContent = in.readString();
    // createStringArrayList builds a new ArrayList, so the list read back is a different object
    // from the one written.
    this.contactPhone = in.createStringArrayList();
    this.followerAmount = in.readInt();
    this.delivery = in.readInt();
    this.favoriteStatus = in.readInt();
    this.operateEndTime = in.readString();
    this.supplierName = in.readString();
    this.broadcast = in.readString();
    this.supplierId = in.readInt();
    this.shopStatus = in.readInt();
    this.shopTypeId = in.readInt();
    this.operateStartTime = in.readString();
    this.logoImage = in.readString();
    this.operateStatus = in.readInt();
    this.formatGoodsList = in.createTypedArrayList(FormatGoods.CREATOR);
  }

  /**
   * Android calls createFromParcel to rebuild a SupplierInfo and newArray to size arrays of them.
   */
  public static final Parcelable.Creator<SupplierInfo> CREATOR =
      new Parcelable.Creator<SupplierInfo>() {
        @Override public SupplierInfo createFromParcel(Parcel source) {
          return new SupplierInfo(source);
        }

        @Override public SupplierInfo[] newArray(int size) {
          return new SupplierInfo[size];
        }
      };
}
