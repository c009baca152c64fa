/*
 * Payload object for the JsonTojong reply: an id and two text fields, carried as a Parcelable. The
 * field named td_uid is the same name RepoToday uses. Without @SerializedName, Gson's field-name
 * matching decides which JSON keys fill these fields. The parcel order is td_uid, sub1, sub2.
 */
package com.kr.jpfreeunse;

import android.os.Parcel;
import android.os.Parcelable;

public class RepoTojong implements Parcelable {
    public String td_uid;
    public String sub1;
    public String sub2;

    public String getTd_uid() {
        return td_uid;
    }

    public void setTd_uid(String td_uid) {
        this.td_uid = td_uid;
    }

    public String getSub1() {
        return sub1;
    }

    public void setSub1(String sub1) {
        this.sub1 = sub1;
    }

    public String getSub2() {
        return sub2;
    }

    public void setSub2(String sub2) {
        this.sub2 = sub2;
    }

    /**
     * Reads must stay in writeToParcel's order: td_uid, sub1, sub2.
     */
    public RepoTojong(Parcel src) {
        td_uid = src.readString();
        sub1 = src.readString();
        sub2 = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(td_uid);
        dest.writeString(sub1);
        dest.writeString(sub2);
    }

    /**
     * Raw Creator type that rebuilds RepoTojong from a parcel and supplies typed arrays.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public RepoTojong createFromParcel(Parcel in) {
            return new RepoTojong(in);
        }

        public RepoTojong[] newArray(int size) {
            return new RepoTojong[size];
        }
    };
}
