/*
 * Parcelable data holder for one group: its list number, group id, song count, name and two image
 * strings. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * CREATOR lets Android rebuild instances, for example when a list of them is put into an Intent or
 * Bundle.
 */
package com.dorronex.tv_erge.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MainGroupEntity implements Parcelable{
    /**
     * A boxed Long, so it may be null; that is why the parcel code writes it with writeValue
     * rather than writeLong.
     */
    Long num;//列表编号
    int groupid;//分组id
    int songnum;//分组歌曲总数
    String text;//分组名称
    String image; //分组对应图片
    String imageV2; //分组对应图片

    public MainGroupEntity() {
        super();
    }

    public MainGroupEntity(Long num,int groupid, int songnum, String text, String image, String imageV2) {
        this.num = num;
        this.groupid = groupid;
        this.songnum = songnum;
        this.text = text;
        this.image = image;
        this.imageV2 = imageV2;
    }

    public Long getNum() {
        return num;
    }

    public void setNum(Long num) {
        this.num = num;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSongnum() {
        return songnum;
    }

    public void setSongnum(int songnum) {
        this.songnum = songnum;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageV2() {
        return imageV2;
    }

    public void setImageV2(String imageV2) {
        this.imageV2 = imageV2;
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly: num, groupid, songnum, text,
        // image, imageV2. A new field has to be added at the same position in both places.
        dest.writeValue(this.num);
        dest.writeInt(this.groupid);
        dest.writeInt(this.songnum);
        dest.writeString(this.text);
        dest.writeString(this.image);
        dest.writeString(this.imageV2);
    }

    protected MainGroupEntity(Parcel in) {
        // readValue gives back the Long that writeValue stored, or null when num was null.
        this.num = (Long) in.readValue(Long.class.getClassLoader());
        this.groupid = in.readInt();
        this.songnum = in.readInt();
        this.text = in.readString();
        this.image = in.readString();
        this.imageV2 = in.readString();
    }

    public static final Creator<MainGroupEntity> CREATOR = new Creator<MainGroupEntity>() {
        @Override
        public MainGroupEntity createFromParcel(Parcel source) {
            return new MainGroupEntity(source);
        }

        @Override
        public MainGroupEntity[] newArray(int size) {
            return new MainGroupEntity[size];
        }
    };

    @Override
    public String toString() {
        return "MainGroupEntity{" +
                "num=" + num +
                ", groupid=" + groupid +
                ", songnum=" + songnum +
                ", text='" + text + '\'' +
                ", image='" + image + '\'' +
                ", imageV2='" + imageV2 + '\'' +
                '}';
    }
}
