/*
 * Reuses the fields of Goods unchanged and adds only its own parcel constructor and CREATOR, so
 * unparceling rebuilds an AppraisalGoods rather than a plain Goods.
 */
package com.briteria.mobile.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A goods entry of an order to appraise; it carries the same values as Goods.
 */
public class AppraisalGoods extends Goods {

  public AppraisalGoods() {
  }

  /**
   * Delegates all reading to the Goods constructor that takes a Parcel, so Goods alone sets the
   * field order.
   */
  protected AppraisalGoods(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<AppraisalGoods> CREATOR =
      new Parcelable.Creator<AppraisalGoods>() {
        @Override public AppraisalGoods createFromParcel(Parcel source) {
          return new AppraisalGoods(source);
        }

        @Override public AppraisalGoods[] newArray(int size) {
          return new AppraisalGoods[size];
        }
      };
}
