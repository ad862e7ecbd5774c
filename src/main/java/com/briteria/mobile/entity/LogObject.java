package com.briteria.mobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the user came from, sent along with the shop and order requests: entry goes out as soc_id
 * and requestId as request_id.
 */
public class LogObject implements Parcelable {
    public int cate;
    public int nav;
    public String sort;
    public int pos;
    public int filter;
    public int entry;
    public String requestId;
    public String currentSoc;
    public String preSoc;

    public LogObject(int cate,int nav,String sort,int pos){
        this.cate = cate;
        this.nav = nav;
        this.sort = sort;
        this.pos = pos;

    }

    public LogObject(int entry) {
        this.entry = entry;
    }

    public LogObject(int cate, int nav, int filter, String sort, int pos, int entry, String requestId) {
        this(cate, nav, sort, pos);
        this.filter = filter;
        this.entry = entry;
        this.requestId = requestId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in this order; the Parcel constructor must read them back in exactly
        // this order.
        dest.writeInt(this.cate);
        dest.writeInt(this.nav);
        dest.writeString(this.sort);
        dest.writeInt(this.pos);
        dest.writeInt(this.filter);
        dest.writeInt(this.entry);
        dest.writeString(this.requestId);
        dest.writeString(this.currentSoc);
        dest.writeString(this.preSoc);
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
        this.filter = in.readInt();
        this.entry = in.readInt();
        this.requestId = in.readString();
        this.currentSoc = in.readString();
        this.preSoc = in.readString();
    }
}
