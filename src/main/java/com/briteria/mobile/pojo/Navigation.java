/*
 * One navigation entry: id, name, image URL, an int status and a ShopFilter held by reference, so
 * edits made through getFilter show up in this entry. Until set, the filter is null and the
 * numbers are 0.
 */
package com.briteria.mobile.pojo;

public class Navigation {

  private int id;
  private String name;
  private String imageUrl;
  private int status;
  private ShopFilter filter;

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

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public ShopFilter getFilter() {
    return filter;
  }

  public void setFilter(ShopFilter filter) {
    this.filter = filter;
  }
}
