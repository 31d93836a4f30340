/*
 * Holds the common fields of a log upload as six plain strings filled through setters. Nothing is
 * checked or converted here, so callers format values such as the login time as text before
 * setting them. Any field left unset stays null and prints as null in toString.
 */
package com.dorronex.tv_erge.data.upload;

/**
 * The header shared by every log payload: app, device ids, app version, login time and the log
 * kind (id).
 */
public class HeadLogRequest {
    String app;
    String deviceid;
    String udid;
    String ver;
    String tm;
    String id;

    public void setApp(String app) {
        this.app = app;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "HeadLogRequest{" +
                "app='" + app + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", udid='" + udid + '\'' +
                ", ver='" + ver + '\'' +
                ", tm='" + tm + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
