/*
 * Describes one discovery entry for display: a validity flag, a target url, a title and a
 * description each paired with a colour string, and an image url. It only stores values; each
 * getter returns what its setter last stored.
 */
package com.briteria.mobile.pojo;

public class Discovery {

  /**
   * An int flag; no value is checked or interpreted here.
   */
  private int isValid;
  private String url;
  private String discoveryTitle;
  /**
   * Colours are kept as raw strings and are not parsed or validated here.
   */
  private String discoveryTitleColor;
  private String discoveryDesc;
  private String discoveryDescColor;
  private String imageUrl;

  public int getIsValid() {
    return isValid;
  }

  public void setIsValid(int isValid) {
    this.isValid = isValid;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getDiscoveryTitle() {
    return discoveryTitle;
  }

  public void setDiscoveryTitle(String discoveryTitle) {
    this.discoveryTitle = discoveryTitle;
  }

  public String getDiscoveryTitleColor() {
    return discoveryTitleColor;
  }

  public void setDiscoveryTitleColor(String discoveryTitleColor) {
    this.discoveryTitleColor = discoveryTitleColor;
  }

  public String getDiscoveryDesc() {
    return discoveryDesc;
  }

  public void setDiscoveryDesc(String discoveryDesc) {
    this.discoveryDesc = discoveryDesc;
  }

  public String getDiscoveryDescColor() {
    return discoveryDescColor;
  }

  public void setDiscoveryDescColor(String discoveryDescColor) {
    this.discoveryDescColor = discoveryDescColor;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }
}
