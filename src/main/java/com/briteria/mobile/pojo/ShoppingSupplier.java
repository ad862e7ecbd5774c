/*
 * Groups one shop's id, name and logo with a LinkedHashMap from Integer keys to ShoppingGoods.
 */
package com.briteria.mobile.pojo;

import java.util.LinkedHashMap;

public class ShoppingSupplier {

  private int shopId;
  private String shopName;
  private String shopLogo;
  /**
   * LinkedHashMap keeps insertion order, so iteration lists goods in the order they were added.
   * Putting an existing key again replaces its value but keeps its original position.
   */
  private LinkedHashMap<Integer, ShoppingGoods> map;

  public ShoppingSupplier() {
  }

  public ShoppingSupplier(int shopId, String shopName, String shopLogo,
      LinkedHashMap<Integer, ShoppingGoods> map) {
    this.shopId = shopId;
    this.shopName = shopName;
    this.shopLogo = shopLogo;
    // The map is stored by reference and not copied, so later changes the caller makes to it show
    // up here.
    this.map = map;
  }

  public int getShopId() {
    return shopId;
  }

  public void setShopId(int shopId) {
    this.shopId = shopId;
  }

  public String getShopName() {
    return shopName;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }

  public String getShopLogo() {
    return shopLogo;
  }

  public void setShopLogo(String shopLogo) {
    this.shopLogo = shopLogo;
  }

  public LinkedHashMap<Integer, ShoppingGoods> getMap() {
    return map;
  }

  public void setMap(LinkedHashMap<Integer, ShoppingGoods> map) {
    this.map = map;
  }
}
