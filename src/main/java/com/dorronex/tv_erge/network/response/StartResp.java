/*
 * Reply combining msg and res strings, a list of MainGroupEntity items and one FirstGroupResp
 * under videobox; toString nests each part's own toString.
 */
package com.dorronex.tv_erge.network.response;

import com.dorronex.tv_erge.entity.MainGroupEntity;

import java.util.List;

public class StartResp {
    public String msg;
    public String res;
    public List<MainGroupEntity> list;
    public FirstGroupResp videobox;

    @Override
    public String toString() {
        return "StartResp{" +
                "msg='" + msg + '\'' +
                ", res='" + res + '\'' +
                ", list=" + list +
                ", videobox=" + videobox +
                '}';
    }
}
