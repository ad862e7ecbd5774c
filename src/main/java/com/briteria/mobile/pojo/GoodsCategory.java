/*
 * Fixes type id, name and position at construction. There are no setters, and only typeId and name
 * have getters.
 */
package com.briteria.mobile.pojo;

public class GoodsCategory {

  private int typeId;
  private String name;
  private int position;

  public GoodsCategory(int typeId, String name, int position) {
    this.typeId = typeId;
    this.name = name;
    this.position = position;
  }

  public int getTypeId() {
    return typeId;
  }

  public String getName() {
    return name;
  }
}
