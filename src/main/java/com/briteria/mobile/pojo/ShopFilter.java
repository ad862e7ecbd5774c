/*
 * A filter option with an id, name and image URL. Navigation holds one by reference, so changes to
 * it show through that entry.
 */
package com.briteria.mobile.pojo;

public class ShopFilter {

  private int id;
  private String name;
  private String imageUrl;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }
}
