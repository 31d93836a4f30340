/*
 * Wraps a list of SongResp entries under a single list field.
 */
package com.dorronex.tv_erge.network.response;

import java.util.List;

public class SongResp2 {
    public List<SongResp> list;
}
