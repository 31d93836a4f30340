/*
 * Reply with msg and res strings and a single FirstGroupResp group under videobox; toString prints
 * the nested group through its own toString.
 */
package com.dorronex.tv_erge.network.response;

/**
 * SpecialGroupResp
 * Description: 专题
 */
public class SpecialGroupResp {
    public String msg;
    public String res;
    public FirstGroupResp videobox;

    @Override
    public String toString() {
        return "SpecialGroupResp{" +
                "msg='" + msg + '\'' +
                ", res='" + res + '\'' +
                ", videobox=" + videobox +
                '}';
    }
}
