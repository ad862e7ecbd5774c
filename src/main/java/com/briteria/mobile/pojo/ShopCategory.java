/*
 * A category with an id, name and image URL, plus a list of SubCategory entries that carry only an
 * id and a name. The sub list is held by reference and is null until set, so callers iterating it
 * must check for null.
 */
package com.briteria.mobile.pojo;

import java.util.List;

public class ShopCategory {

  private int id;
  private String name;
  private String imageUrl;
  private List<SubCategory> sub;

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

  public List<SubCategory> getSub() {
    return sub;
  }

  public void setSub(List<SubCategory> sub) {
    this.sub = sub;
  }

  /**
   * Has no image URL of its own.
   */
  public static class SubCategory {

    private int id;
    private String name;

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
  }
}
