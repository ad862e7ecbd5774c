/*
 * Describes one goods line of an order: name, unit price, quantity and an amount. One constructor
 * takes no arguments and the other fills three of the four fields.
 */
package com.briteria.mobile.pojo;

/**
 * 订单商品信息
 */

public class OrderGoodsDetail {

  private float goodsPrice;
  private float goodsAmountMoney;
  private String goods;
  private int goodsQuantity;

  public OrderGoodsDetail() {
  }

  /**
   * Leaves goodsAmountMoney at 0, because it is not computed from price times quantity. Set it
   * separately when it is needed.
   */
  public OrderGoodsDetail(String goods, float goodsPrice, int goodsQuantity) {
    this.goods = goods;
    this.goodsPrice = goodsPrice;
    this.goodsQuantity = goodsQuantity;
  }

  public float getGoodsPrice() {
    return goodsPrice;
  }

  public void setGoodsPrice(float goodsPrice) {
    this.goodsPrice = goodsPrice;
  }

  public float getGoodsAmountMoney() {
    return goodsAmountMoney;
  }

  public void setGoodsAmountMoney(float goodsAmountMoney) {
    this.goodsAmountMoney = goodsAmountMoney;
  }

  public String getGoods() {
    return goods;
  }

  public void setGoods(String goods) {
    this.goods = goods;
  }

  public int getGoodsQuantity() {
    return goodsQuantity;
  }

  public void setGoodsQuantity(int goodsQuantity) {
    this.goodsQuantity = goodsQuantity;
  }
}
