/*
 * Pairs an id string with a data string, both read from the server's SiCode list, and carries them
 * across components as a Parcelable. The two strings are written and read in the same order:
 * scd_uid first, then data.
 */
package com.kr.jpfreeunse;

import android.os.Parcel;
import android.os.Parcelable;

public class RepoSiCode implements Parcelable {
    public String scd_uid;
    public String data;

    public String getScd_uid() {
        return scd_uid;
    }

    public void setScd_uid(String scd_uid) {
        this.scd_uid = scd_uid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Reads in writeToParcel's order. Adding a field means adding it to both methods at the same
     * position.
     */
    public RepoSiCode(Parcel src) {
        scd_uid = src.readString();
        data = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scd_uid);
        dest.writeString(data);
    }

    /**
     * Raw Creator type. newArray supplies typed arrays when a Parcel holds several entries.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public RepoSiCode createFromParcel(Parcel in) {
            return new RepoSiCode(in);
        }

        public RepoSiCode[] newArray(int size) {
            return new RepoSiCode[size];
        }
    };
}
