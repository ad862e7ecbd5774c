/*
 * Pairs a goods item with a count. The Goods is held by reference, and the count is not checked,
 * so zero or negative values are stored as given.
 */
package com.briteria.mobile.pojo;

public class ShoppingGoods {

  private int num;
  private Goods goods;

  public ShoppingGoods() {
  }

  public ShoppingGoods(int num, Goods goods) {
    this.num = num;
    this.goods = goods;
  }

  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public Goods getGoods() {
    return goods;
  }

  public void setGoods(Goods goods) {
    this.goods = goods;
  }
}
