/*
 * Holds the SongResp list nested inside NewAlbumInfoResp's res_list.
 */
package com.dorronex.tv_erge.network.response;

import java.util.List;

public class NewAlbumTemp {
    public List<SongResp> list;

}
