/*
 * Groups a visibility flag for an order's controls with three Control entries: refunded, feedback
 * and complain. Each Control carries its own visible and enable ints, an action code and a label
 * text, so each button can be shown, greyed out or labelled independently of the others.
 */
package com.briteria.mobile.pojo;

public class OrderControl {

  private int visible;
  private Control refunded;
  private Control feedback;
  private Control complain;

  public int getVisible() {
    return visible;
  }

  public void setVisible(int visible) {
    this.visible = visible;
  }

  public Control getRefunded() {
    return refunded;
  }

  public void setRefunded(Control refunded) {
    this.refunded = refunded;
  }

  public Control getFeedback() {
    return feedback;
  }

  public void setFeedback(Control feedback) {
    this.feedback = feedback;
  }

  public Control getComplain() {
    return complain;
  }

  public void setComplain(Control complain) {
    this.complain = complain;
  }

  /**
   * All four values default to 0 or null, and nothing here ties enable to visible.
   */
  public static class Control {

    private int visible;
    private int enable;
    private int action;
    private String text;

    public int getVisible() {
      return visible;
    }

    public void setVisible(int visible) {
      this.visible = visible;
    }

    public int getEnable() {
      return enable;
    }

    public void setEnable(int enable) {
      this.enable = enable;
    }

    public int getAction() {
      return action;
    }

    public void setAction(int action) {
      this.action = action;
    }

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }
  }
}
