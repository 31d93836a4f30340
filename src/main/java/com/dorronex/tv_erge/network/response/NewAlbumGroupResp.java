/*
 * Reply pairing msg and res strings with a group_list of GroupResp2 entries.
 */
package com.dorronex.tv_erge.network.response;

import java.util.List;

/**
 * NewAlbumGroupResp
 * Description: 新的全部歌曲
 * 返回组别和每一个分类
 */
public class NewAlbumGroupResp {
    public String msg;
    public String res;
    public List<GroupResp2> group_list;
}
