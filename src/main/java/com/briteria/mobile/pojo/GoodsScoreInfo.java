/*
 * Takes all three values at construction. Afterwards score and comment can change, but goods_id
 * cannot because it has no setter.
 */
package com.briteria.mobile.pojo;

/**
 * One goods rating of an order appraisal; serialized as goods_score_info, so the property names
 * are the keys the server reads.
 */
public class GoodsScoreInfo {

  private int goods_id;
  private int goods_score;
  private String comment;

  /**
   * The parameters are named goodsId and score, but they are stored in the goods_id and
   * goods_score fields that the getters expose.
   */
  public GoodsScoreInfo(int goodsId, int score, String comment) {
    this.goods_id = goodsId;
    this.goods_score = score;
    this.comment = comment;
  }

  public int getGoods_id() {
    return goods_id;
  }

  public int getGoods_score() {
    return goods_score;
  }

  public void setGoods_score(int goods_score) {
    this.goods_score = goods_score;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }
}
