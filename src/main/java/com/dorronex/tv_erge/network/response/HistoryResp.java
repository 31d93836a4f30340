/*
 * One watched-video entry: class and group ids, videoid, videoName and img, plus int fields date,
 * deadline and watchtime; toString prints every field.
 */
package com.dorronex.tv_erge.network.response;

public class HistoryResp {
    public int classid;
    public int date;
    public int deadline;
    public int groupid;
    public String img;
    public String videoName;
    public long videoid;
    public int watchtime;

    @Override
    public String toString() {
        return "HistoryResp{" +
                "classid=" + classid +
                ", date=" + date +
                ", deadline=" + deadline +
                ", groupid=" + groupid +
                ", img='" + img + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoid=" + videoid +
                ", watchtime=" + watchtime +
                '}';
    }
}
