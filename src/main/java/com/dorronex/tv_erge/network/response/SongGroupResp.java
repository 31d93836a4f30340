/*
 * A song group with ids, logo, name, a song count and a SongResp list, plus an isAlbum flag;
 * AllPresenter hands lists of these to its view. songnum is a separate field and is never derived
 * from the size of list.
 */
package com.dorronex.tv_erge.network.response;

import java.util.List;

public class SongGroupResp {
    public int classid;
    public int groupid;
    public int songnum;
    public String groupLogo;
    public String groupName;
    public List<SongResp> list;
    public boolean isAlbum;


    @Override
    public String toString() {
        return "SongGroupResp{" +
                "classid=" + classid +
                ", groupid=" + groupid +
                ", songnum=" + songnum +
                ", groupLogo='" + groupLogo + '\'' +
                ", groupName='" + groupName + '\'' +
                ", list=" + list +
                ", isAlbum=" + isAlbum +
                '}';
    }
}
