/*
 * Describes one group (ids, description, logo, name) with its SongResp entries, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and the song list is rebuilt through SongResp's own CREATOR.
 */
package com.dorronex.tv_erge.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FirstGroupResp implements Parcelable {
    public int classid;
    public int groupid;
    public String desc;
    public String groupLogo;
    public String groupName;
    public List<SongResp> list;

    @Override
    public String toString() {
        // The label reads classID while the field is classid, so searches through logged output
        // must use that spelling.
        return "FirstGroupResp{" +
                "classID=" + classid +
                ", groupid=" + groupid +
                ", desc='" + desc + '\'' +
                ", groupLogo='" + groupLogo + '\'' +
                ", groupName='" + groupName + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the default one,
     * leaving no way to build an empty instance.
     */
    public FirstGroupResp() {
    }


    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.classid);
        dest.writeInt(this.groupid);
        dest.writeString(this.desc);
        dest.writeString(this.groupLogo);
        dest.writeString(this.groupName);
        // writeTypedList also records a null list, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.list);
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or swapping a field on only one side
     * shifts and corrupts every later value.
     */
    protected FirstGroupResp(Parcel in) {
        this.classid = in.readInt();
        this.groupid = in.readInt();
        this.desc = in.readString();
        this.groupLogo = in.readString();
        this.groupName = in.readString();
        this.list = in.createTypedArrayList(SongResp.CREATOR);
    }

    public static final Creator<FirstGroupResp> CREATOR = new Creator<FirstGroupResp>() {
        @Override
        public FirstGroupResp createFromParcel(Parcel source) {
            return new FirstGroupResp(source);
        }

        @Override
        public FirstGroupResp[] newArray(int size) {
            return new FirstGroupResp[size];
        }
    };
}
