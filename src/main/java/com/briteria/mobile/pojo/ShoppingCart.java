/*
 * Keeps the cart as a singleton map from shop id to ShoppingSupplier, capped at 20 shops and
 * mirrored as JSON under the preference key plq_shopping_cart. get restores the cart, and each
 * change rewrites the stored copy.
 */
package com.briteria.mobile.pojo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbeza.commons.tools.Container;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShoppingCart {

  private LinkedHashMap<Integer, ShoppingSupplier> shoppingCartMap = new FixSizeLinkedHashMap();
  private static ShoppingCart instance;

  /**
   * Never returns null; a missing or empty stored string gives a new empty cart.
   */
  public static ShoppingCart get() {

    if (instance == null) {
      String jsonString =
          Container.getPreference().getString("plq_shopping_cart", "");
      if (!TextUtils.isEmpty(jsonString)) {
        instance = JSON.parseObject(jsonString, ShoppingCart.class);
      } else {
        instance = new ShoppingCart();
      }
    }

    return instance;
  }

  /**
   * Removing before put moves an existing shop to the newest position, so eviction takes older
   * shops first. With a single entry, order does not matter.
   */
  public synchronized void syncShoppingInfo(ShoppingSupplier shoppingSupplier) {
    int supplierId = shoppingSupplier.getShopId();
    if (shoppingCartMap.size() > 1 && shoppingCartMap.containsKey(supplierId)) {
      shoppingCartMap.remove(supplierId);
    }
    shoppingCartMap.put(supplierId, shoppingSupplier);

    Container.getPreference()
        .edit()
        .putString("plq_shopping_cart", JSON.toJSONString(instance))
        .commit();
  }

  public ShoppingSupplier getShoppingInfo(int shopId) {
    return shoppingCartMap.get(shopId);
  }

  public LinkedHashMap<Integer, ShoppingSupplier> getShoppingInfo() {
    return shoppingCartMap;
  }

  public synchronized void removeShoppingInfo(int shopId) {
    shoppingCartMap.remove(shopId);

    Container.getPreference()
        .edit()
        .putString("plq_shopping_cart", JSON.toJSONString(instance))
        .commit();
  }

  /**
   * apply writes the removal in the background, whereas the other methods use commit.
   */
  public void clear() {
    if (shoppingCartMap != null) {
      shoppingCartMap.clear();
    }
    Container.getPreference().edit().remove("plq_shopping_cart").apply();
  }

  /**
   * removeEldestEntry runs after each put, so adding a 21st shop drops the one inserted earliest.
   */
  class FixSizeLinkedHashMap extends LinkedHashMap {

    private static final int MAX_ENTRIES = 20;

    @Override protected boolean removeEldestEntry(Map.Entry eldest) {
      return size() > MAX_ENTRIES;
    }
  }

}
