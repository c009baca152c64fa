/*
 * Payload object for the JsonToday reply: an id and six text fields, each bound to a JSON key of
 * the same name. As a Parcelable it can be handed between Android components. writeToParcel and
 * the Parcel constructor handle all seven strings in one fixed order, so those two methods must
 * change together.
 */
package com.kr.jpfreeunse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RepoToday implements Parcelable {
    @SerializedName("td_uid")
    public String td_uid;
    @SerializedName("sub1")
    public String sub1;
    @SerializedName("sub2")
    public String sub2;
    @SerializedName("sub3")
    public String sub3;
    @SerializedName("sub4")
    public String sub4;
    @SerializedName("sub5")
    public String sub5;
    @SerializedName("sub6")
    public String sub6;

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

    public String getSub3() {
        return sub3;
    }

    public void setSub3(String sub3) {
        this.sub3 = sub3;
    }

    public String getSub4() {
        return sub4;
    }

    public void setSub4(String sub4) {
        this.sub4 = sub4;
    }

    public String getSub5() {
        return sub5;
    }

    public void setSub5(String sub5) {
        this.sub5 = sub5;
    }

    public String getSub6() {
        return sub6;
    }

    public void setSub6(String sub6) {
        this.sub6 = sub6;
    }

    /**
     * Reads seven strings in the order writeToParcel wrote them: td_uid, then sub1 through sub6. A
     * parcel written by an older layout with fewer fields would shift the later values.
     */
    public RepoToday(Parcel src) {
        td_uid = src.readString();
        sub1 = src.readString();
        sub2 = src.readString();
        sub3 = src.readString();
        sub4 = src.readString();
        sub5 = src.readString();
        sub6 = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that the constructor above depends on.
        dest.writeString(td_uid);
        dest.writeString(sub1);
        dest.writeString(sub2);
        dest.writeString(sub3);
        dest.writeString(sub4);
        dest.writeString(sub5);
        dest.writeString(sub6);
    }

    /**
     * Raw Creator type; createFromParcel hands back a RepoToday built from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public RepoToday createFromParcel(Parcel in) {
            return new RepoToday(in);
        }

        public RepoToday[] newArray(int size) {
            return new RepoToday[size];
        }
    };
}
