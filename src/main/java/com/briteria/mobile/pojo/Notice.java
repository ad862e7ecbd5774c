/*
 * One notice: id, title, preview text, creation time as text, a URL and a read marker, each stored
 * and returned unchanged.
 */
package com.briteria.mobile.pojo;

public class Notice {

  private int id;
  private String title;
  private String preview;
  private String createTime;
  private String url;
  /**
   * read is an int code that is 0 until set. This class does not define its other values and never
   * changes it when a notice is opened.
   */
  private int read;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getPreview() {
    return preview;
  }

  public void setPreview(String preview) {
    this.preview = preview;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getRead() {
    return read;
  }

  public void setRead(int read) {
    this.read = read;
  }
}
