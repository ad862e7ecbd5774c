/*
 * One goods rating within an evaluation: goods id and name, a float score, comment text, a thanked
 * flag kept as an int, and the first reply as an EvaluationReply held by reference.
 */
package com.briteria.mobile.pojo;

public class GoodsEvaluation {

  private int goodsId;
  private String goodsName;
  private float score;
  private String comment;
  /**
   * isThanked is an int rather than a boolean, and this class does not define which values mean
   * thanked.
   */
  private int isThanked;
  private EvaluationReply firstReply;

  public int getGoodsId() {
    return goodsId;
  }

  public void setGoodsId(int goodsId) {
    this.goodsId = goodsId;
  }

  public String getGoodsName() {
    return goodsName;
  }

  public void setGoodsName(String goodsName) {
    this.goodsName = goodsName;
  }

  public float getScore() {
    return score;
  }

  public void setScore(float score) {
    this.score = score;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public int getIsThanked() {
    return isThanked;
  }

  public void setIsThanked(int isThanked) {
    this.isThanked = isThanked;
  }

  public EvaluationReply getFirstReply() {
    return firstReply;
  }

  public void setFirstReply(EvaluationReply firstReply) {
    this.firstReply = firstReply;
  }
}
