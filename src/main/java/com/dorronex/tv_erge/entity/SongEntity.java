/*
 * A plain song value that can travel in an Intent or Bundle because it is Parcelable.
 * writeToParcel and the Parcel constructor handle the same seven fields in the same order. CREATOR
 * is what the platform calls to rebuild single instances and arrays from a Parcel. The getters and
 * setters do no checking.
 */
package com.dorronex.tv_erge.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song as the screens pass it to the player: ids, title, cover and video url, its class and
 * group, and for a history entry the time (s) after which it is taken down.
 */
public class SongEntity implements Parcelable {
    /**
     * Boxed, so an entity built with the empty constructor has a null id rather than 0.
     */
    private Long id;
    private String title;
    private String img;
    private String videourl;
    private int classID;
    private int groupid;
    private int deadline;

    public SongEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match SongEntity(Parcel). The boxed id goes through writeValue so a null stays
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Moving or adding a write without the same change in the constructor shifts every later
        // field; for example, the title would be read back as the cover.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.videourl);
        dest.writeInt(this.classID);
        dest.writeInt(this.groupid);
        dest.writeInt(this.deadline);
    }

    protected SongEntity(Parcel in) {
        // readValue returns the object that writeValue wrote, null included, so the cast to Long
        // holds.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.img = in.readString();
        this.videourl = in.readString();
        // The ints come after the three strings, in the order classID, groupid, deadline, just as
        // they were written.
        this.classID = in.readInt();
        this.groupid = in.readInt();
        this.deadline = in.readInt();
    }

    /**
     * The platform finds this field by its exact name, so it must stay public, static and called
     * CREATOR.
     */
    public static final Parcelable.Creator<SongEntity> CREATOR = new Parcelable.Creator<SongEntity>() {
        @Override
        public SongEntity createFromParcel(Parcel source) {
            return new SongEntity(source);
        }

        @Override
        public SongEntity[] newArray(int size) {
            return new SongEntity[size];
        }
    };

    @Override
    public String toString() {
        return "SongEntity{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", videourl='" + videourl + '\'' +
                ", classID=" + classID +
                ", groupid=" + groupid +
                ", deadline=" + deadline +
                '}';
    }
}
