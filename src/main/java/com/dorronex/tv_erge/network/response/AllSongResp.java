/*
 * Reply carrying msg and res strings, one AlbumResp and a list of SongGroupResp groups;
 * AllPresenter reads only list and passes a copy of it to its view.
 */
package com.dorronex.tv_erge.network.response;

import java.util.List;

/**
 * AllSongResp
 * Description: 全部歌曲列表
 */
public class AllSongResp {
    public String msg;
    public String res;
    public AlbumResp allalbum;
    public List<SongGroupResp> list;

    @Override
    public String toString() {
        return "AllSongResp{" +
                "msg='" + msg + '\'' +
                ", res='" + res + '\'' +
                ", allalbum=" + allalbum +
                ", list=" + list +
                '}';
    }
}
