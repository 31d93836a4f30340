/*
 * Holds an album's count and name together with its GroupResp2 groups; toString prints all three
 * fields, nesting each group's own toString.
 */
package com.dorronex.tv_erge.network.response;

import java.util.List;

/**
 * AlbumResp
 * Description: 全部歌曲
 */
public class AlbumResp {
    public int albumnum;
    public String albumname;
    public List<GroupResp2> list;

    @Override
    public String toString() {
        return "AlbumResp{" +
                "albumnum=" + albumnum +
                ", albumname='" + albumname + '\'' +
                ", list=" + list +
                '}';
    }
}
