/*
 * Rebuilds LogObject instances from a Parcel for LogObject.CREATOR, leaving field order to the
 * Parcel constructor, and allocates typed arrays.
 */
package com.briteria.mobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LogObjectCreator implements Parcelable.Creator<LogObject> {

    @Override
    public LogObject createFromParcel(Parcel in) {
        return new LogObject(in);
    }
    @Override
    public LogObject[] newArray(int size) {
        return new LogObject[size];
    }
}
