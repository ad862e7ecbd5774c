/*
 * Carries a single remainTime value and can cross a Parcel, so it can be handed between
 * components.
 */
package com.briteria.mobile.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a captcha request, handed to the login screen.
 */
public class Captcha implements Parcelable {

  /**
   * Seconds before another captcha may be requested.
   */
  private int remainTime;

  public Captcha() {
  }

  public int getRemainTime() {
    return remainTime;
  }

  public void setRemainTime(int remainTime) {
    this.remainTime = remainTime;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes only remainTime, which Captcha(Parcel) reads back. A new field must be added to both
   * methods in the same order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.remainTime);
  }

  protected Captcha(Parcel in) {
    this.remainTime = in.readInt();
  }

  /**
   * Parcelable needs this static field named CREATOR to rebuild instances and arrays.
   */
  public static final Parcelable.Creator<Captcha> CREATOR =
      new Parcelable.Creator<Captcha>() {
        @Override public Captcha createFromParcel(Parcel source) {
          return new Captcha(source);
        }

        @Override public Captcha[] newArray(int size) {
          return new Captcha[size];
        }
      };
}
