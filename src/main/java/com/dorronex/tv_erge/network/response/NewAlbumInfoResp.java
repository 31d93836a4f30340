package com.dorronex.tv_erge.network.response;

/**
 * NewAlbumInfoResp
 * Description: 新的全部歌曲
 * 返回具体分类的歌曲里列表 NewAlbumTemp
 */
public class NewAlbumInfoResp {
    public String msg;
    public String res;
    /**
     * Songs sit two levels down, in res_list.list; either level may be null.
     */
    public NewAlbumTemp res_list;
}
