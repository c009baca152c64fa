/*
 * Holds four strings from a server payload and can be passed between Android components as a
 * Parcelable. writeToParcel writes ld_uid, sub1, sub2 and sub3 in that order, and the Parcel
 * constructor reads them back in the same order. CREATOR rebuilds instances and arrays from a
 * Parcel.
 */
package com.kr.jpfreeunse;

import android.os.Parcel;
import android.os.Parcelable;

public class RepoLotto implements Parcelable {
    public String ld_uid;
    public String sub1;
    public String sub2;
    public String sub3;

    public String getLd_uid() {
        return ld_uid;
    }

    public void setLd_uid(String ld_uid) {
        this.ld_uid = ld_uid;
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

    public String getSub3() {
        return sub3;
    }

    public void setSub3(String sub3) {
        this.sub3 = sub3;
    }

    /**
     * Reads must follow writeToParcel's order exactly. If two fields are swapped, each value lands
     * in the wrong field.
     */
    public RepoLotto(Parcel src) {
        ld_uid = src.readString();
        sub1 = src.readString();
        sub2 = src.readString();
        sub3 = src.readString();
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ld_uid);
        dest.writeString(sub1);
        dest.writeString(sub2);
        dest.writeString(sub3);
    }

    /**
     * A raw Creator type, so createFromParcel returns RepoLotto through an unchecked type.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public RepoLotto createFromParcel(Parcel in) {
            return new RepoLotto(in);
        }

        public RepoLotto[] newArray(int size) {
            return new RepoLotto[size];
        }
    };
}
