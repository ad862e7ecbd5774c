/*
 * Keeps a float total score alongside an int scoreIsValid, both defaulting to 0; this class does
 * not check the flag before returning the score.
 */
package com.briteria.mobile.pojo;

public class ShopScore {

  private int scoreIsValid;
  private float totalScore;

  public int getScoreIsValid() {
    return scoreIsValid;
  }

  public void setScoreIsValid(int scoreIsValid) {
    this.scoreIsValid = scoreIsValid;
  }

  public float getTotalScore() {
    return totalScore;
  }

  public void setTotalScore(float totalScore) {
    this.totalScore = totalScore;
  }
}
