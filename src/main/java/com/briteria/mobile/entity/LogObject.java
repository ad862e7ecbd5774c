package com.briteria.mobile.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class LogObject implements Parcelable {
    public int cate;
    public int nav;
    public String sort;
    public int pos;

    public LogObject(int cate,int nav,String sort,int pos){
        this.cate = cate;
        this.nav = nav;
        this.sort = sort;
        this.pos = pos;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, int, string, int; the Parcel constructor must read them back in exactly
        // this order.
        dest.writeInt(this.cate);
        dest.writeInt(this.nav);
        dest.writeString(this.sort);
        dest.writeInt(this.pos);
    }

    public static final Creator<LogObject> CREATOR = new LogObjectCreator();

    /**
     * Rebuilds an instance from what writeToParcel wrote; the creator calls it.
     */
    protected LogObject(Parcel in) {
        this.cate = in.readInt();
        this.nav = in.readInt();
        this.sort = in.readString();
        this.pos = in.readInt();
    }
}
