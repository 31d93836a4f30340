/*
 * Reply whose info field wraps the history list; HistoryPresenter maps it straight to info.list,
 * so a missing info ends in onError.
 */
package com.dorronex.tv_erge.network.response;

public class VideoHistoryResp {
    public String msg;
    public String res;
    public HistoryMiddleResp info;


    @Override
    public String toString() {
        return "VideoHistoryResp{" +
                "msg='" + msg + '\'' +
                ", res='" + res + '\'' +
                ", info=" + info +
                '}';
    }
}
