/*
 * Carries one group's ids, logo and name without any songs, and is Parcelable so it can be passed
 * between Android components.
 */
package com.dorronex.tv_erge.network.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupResp2 implements Parcelable {
    public int classid;
    public int groupid;
    public String groupLogo;
    public String groupName;

    @Override
    public String toString() {
        return "GroupResp2{" +
                "classid=" + classid +
                ", groupid=" + groupid +
                ", groupLogo='" + groupLogo + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }


    /**
     * Kept so the class can still be built without a Parcel, since the Parcel constructor would
     * otherwise replace the default one.
     */
    public GroupResp2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints and then two strings; the Parcel constructor must read them in this same
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.classid);
        dest.writeInt(this.groupid);
        dest.writeString(this.groupLogo);
        dest.writeString(this.groupName);
    }

    protected GroupResp2(Parcel in) {
        this.classid = in.readInt();
        this.groupid = in.readInt();
        this.groupLogo = in.readString();
        this.groupName = in.readString();
    }

    /**
     * Used by Android to rebuild a GroupResp2 from a Parcel, or to allocate an array of them.
     */
    public static final Parcelable.Creator<GroupResp2> CREATOR = new Parcelable.Creator<GroupResp2>() {
        @Override
        public GroupResp2 createFromParcel(Parcel source) {
            return new GroupResp2(source);
        }

        @Override
        public GroupResp2[] newArray(int size) {
            return new GroupResp2[size];
        }
    };
}
