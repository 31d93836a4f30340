/*
 * One song entry with id, img, title and videourl, made Parcelable so it can be carried inside
 * FirstGroupResp parcels.
 */
package com.dorronex.tv_erge.network.response;

import android.os.Parcel;
import android.os.Parcelable;

public class SongResp implements Parcelable {
    /**
     * Boxed Long, so it may be null; that is why it is written with writeValue rather than
     * writeLong.
     */
    public Long id;
    public String img;
    public String title;
    public String videourl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip, and the
        // reader has to use readValue to match.
        dest.writeValue(this.id);
        dest.writeString(this.img);
        dest.writeString(this.title);
        dest.writeString(this.videourl);
    }

    public SongResp() {
    }

    protected SongResp(Parcel in) {
        // readValue returns Object; the Long class loader and the cast restore the boxed id, or
        // null when null was written.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.img = in.readString();
        this.title = in.readString();
        this.videourl = in.readString();
    }

    public static final Parcelable.Creator<SongResp> CREATOR = new Parcelable.Creator<SongResp>() {
        @Override
        public SongResp createFromParcel(Parcel source) {
            return new SongResp(source);
        }

        @Override
        public SongResp[] newArray(int size) {
            return new SongResp[size];
        }
    };

    @Override
    public String toString() {
        return "SongResp{" +
                "id=" + id +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", videourl='" + videourl + '\'' +
                '}';
    }
}
