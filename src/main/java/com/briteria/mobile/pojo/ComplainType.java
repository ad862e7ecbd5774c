/*
 * Groups complaint reasons under a type name. Only the nested Complain items implement Parcelable;
 * ComplainType itself does not, so it cannot be written to a Parcel whole, and a type's list of
 * Complain items has to be passed item by item.
 */
package com.briteria.mobile.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ComplainType {

  private String typeName;
  private ArrayList<Complain> complain;

  public String getTypeName() {
    return typeName;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public ArrayList<Complain> getComplain() {
    return complain;
  }

  public void setComplain(ArrayList<Complain> complain) {
    this.complain = complain;
  }

  /**
   * One complaint reason with its id. When parcelled, the id is written first and then the reason,
   * and Complain(Parcel) reads them back in that same order.
   */
  public static class Complain implements Parcelable {

    private int complainId;
    private String reason;

    public Complain() {
    }

    public int getComplainId() {
      return complainId;
    }

    public void setComplainId(int complainId) {
      this.complainId = complainId;
    }

    public String getReason() {
      return reason;
    }

    public void setReason(String reason) {
      this.reason = reason;
    }

    /**
     * Returns 0 because neither field holds a file descriptor.
     */
    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.complainId);
      dest.writeString(this.reason);
    }

    protected Complain(Parcel in) {
      this.complainId = in.readInt();
      this.reason = in.readString();
    }

    /**
     * Rebuilds Complain items and arrays from a Parcel; Parcelable needs a static field with this
     * exact name.
     */
    public static final Parcelable.Creator<Complain> CREATOR =
        new Parcelable.Creator<Complain>() {
          @Override public Complain createFromParcel(Parcel source) {
            return new Complain(source);
          }

          @Override public Complain[] newArray(int size) {
            return new Complain[size];
          }
        };
  }
}
