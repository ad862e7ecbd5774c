/*
 * Pairs an icon id with an image URL string; the URL is stored as given and is neither parsed nor
 * checked.
 */
package com.briteria.mobile.pojo;

public class Icon {

  private int iconId;
  private String imageUrl;

  public int getIconId() {
    return iconId;
  }

  public void setIconId(int iconId) {
    this.iconId = iconId;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }
}
