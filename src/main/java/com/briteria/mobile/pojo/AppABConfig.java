/*
 * Holds one configuration entry, searchLocation, whose Item wraps a single int val that stays zero
 * until it is set.
 */
package com.briteria.mobile.pojo;

public class AppABConfig {

  private Item searchLocation;

  public Item getSearchLocation() {
    return searchLocation;
  }

  public void setSearchLocation(Item searchLocation) {
    this.searchLocation = searchLocation;
  }

  public static class Item {

    private int val;

    public int getVal() {
      return val;
    }

    public void setVal(int val) {
      this.val = val;
    }
  }
}
