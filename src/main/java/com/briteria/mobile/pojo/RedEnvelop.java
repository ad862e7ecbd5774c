/*
 * Carries one RedEnvelop entry for a supplier id: a URL, two titles (showTitle and title) and
 * desc. Each is stored and returned unchanged, and the strings stay null until set.
 */
package com.briteria.mobile.pojo;

public class RedEnvelop {

  private int supplierId;
  /**
   * url is a plain string, and nothing here checks its form.
   */
  private String url;
  private String showTitle;
  private String title;
  private String desc;

  public int getSupplierId() {
    return supplierId;
  }

  public void setSupplierId(int supplierId) {
    this.supplierId = supplierId;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getShowTitle() {
    return showTitle;
  }

  public void setShowTitle(String showTitle) {
    this.showTitle = showTitle;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }
}
