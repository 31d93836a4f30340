/*
 * Wraps a list of GroupResp2 groups under a single list field.
 */
package com.dorronex.tv_erge.network.response;

import java.util.List;

public class AlbumGroupTemp {
    public List<GroupResp2> list;
}
