/*
 * Wrapper whose list holds the HistoryResp entries read by HistoryPresenter.
 */
package com.dorronex.tv_erge.network.response;

import java.util.List;

public class HistoryMiddleResp {

    public List<HistoryResp> list;


}
