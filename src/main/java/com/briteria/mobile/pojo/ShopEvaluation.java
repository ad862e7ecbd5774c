/*
 * One shop evaluation: the reviewer's phone, a float score, comment text, a date as text, a
 * thanked flag as an int, the first reply, and per-goods ratings as GoodsEvaluation entries.
 */
package com.briteria.mobile.pojo;

import java.util.List;

public class ShopEvaluation {

  private String phone;
  private float score;
  private String comment;
  private String date;
  private int isThanked;
  private EvaluationReply firstReply;
  /**
   * goodsAppraisal is held by reference and is null until set. Its entries carry their own scores,
   * and nothing here derives the shop score from them.
   */
  private List<GoodsEvaluation> goodsAppraisal;

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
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

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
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

  public List<GoodsEvaluation> getGoodsAppraisal() {
    return goodsAppraisal;
  }

  public void setGoodsAppraisal(List<GoodsEvaluation> goodsAppraisal) {
    this.goodsAppraisal = goodsAppraisal;
  }
}
