/*
 * One recommended group's ids, description, logo, name and songs, flattened together with the msg
 * and res strings of the reply. AnimatPresener uses only classid, groupid and list when building
 * its song models.
 */
package com.dorronex.tv_erge.network.response;

import java.util.List;

/**
 * RecommendResp
 * Reference: 动画
 */
public class RecommendResp {
    public int classid;
    public int groupid;
    public String desc;
    public String groupLogo;
    public String groupName;
    public List<SongResp> list;
    public String msg;
    public String res;

    @Override
    public String toString() {
        return "RecommendResp{" +
                "classID=" + classid +
                ", groupid=" + groupid +
                ", desc='" + desc + '\'' +
                ", groupLogo='" + groupLogo + '\'' +
                ", groupName='" + groupName + '\'' +
                ", list=" + list +
                ", msg='" + msg + '\'' +
                ", res='" + res + '\'' +
                '}';
    }
}
