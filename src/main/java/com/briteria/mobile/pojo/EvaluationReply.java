/*
 * One reply to an evaluation: its text, an int sender type code and a date kept as text, each
 * stored and returned unchanged.
 */
package com.briteria.mobile.pojo;

public class EvaluationReply {

  private String comment;
  private int senderType;
  private String date;

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public int getSenderType() {
    return senderType;
  }

  public void setSenderType(int senderType) {
    this.senderType = senderType;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }
}
