/*
 * Holds one banner: an image reference paired with a web URL, both with plain getters and setters.
 */
package com.briteria.mobile.pojo;

public class Banner {

  private String bannerImage;
  private String webUrl;

  public String getBannerImage() {
    return bannerImage;
  }

  public void setBannerImage(String bannerImage) {
    this.bannerImage = bannerImage;
  }

  public String getWebUrl() {
    return webUrl;
  }

  public void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
  }
}
