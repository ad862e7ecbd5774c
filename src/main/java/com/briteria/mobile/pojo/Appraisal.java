/*
 * Carries one order appraisal: an express score and comment, a shop score and overall comment, and
 * a list of per-goods scores. Only plain accessors are provided, with no range checks, so score
 * bounds and a null goodsScore list are left to callers.
 */
package com.briteria.mobile.pojo;

import java.util.List;

public class Appraisal {

  private float expressScore;
  private String expressComment;
  private float shopScore;
  private String comment;
  private List<GoodsScore> goodsScore;

  public float getExpressScore() {
    return expressScore;
  }

  public void setExpressScore(float expressScore) {
    this.expressScore = expressScore;
  }

  public String getExpressComment() {
    return expressComment;
  }

  public void setExpressComment(String expressComment) {
    this.expressComment = expressComment;
  }

  public float getShopScore() {
    return shopScore;
  }

  public void setShopScore(float shopScore) {
    this.shopScore = shopScore;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public List<GoodsScore> getGoodsScore() {
    return goodsScore;
  }

  public void setGoodsScore(List<GoodsScore> goodsScore) {
    this.goodsScore = goodsScore;
  }

  /**
   * One goods entry: its name together with its own score and comment. Its fields have the same
   * plain accessors and no checks.
   */
  public static class GoodsScore {

    private String name;
    private float score;
    private String comment;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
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
  }
}
