/*
 * Carries one video log record: a HeadLogRequest header plus six string fields. Each field is set
 * and read through plain accessors that do no checks, and toString prints all seven.
 */
package com.dorronex.tv_erge.data.upload;

public class VideoLogRequest {
    /**
     * Same header type that LoginLogRequest holds as its only field; toString prints it through
     * the header's own toString.
     */
    HeadLogRequest header;
    /**
     * These six string fields are package-private and stay null until their setter runs.
     */
    String videoid;
    String classid;
    String gid;
    String ts;
    String te;
    String status;


    public HeadLogRequest getHeader() {
        return header;
    }

    public void setHeader(HeadLogRequest header) {
        this.header = header;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getTe() {
        return te;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset one prints as 'null', while a
        // null header prints as bare null.
        return "VideoLogRequest{" +
                "header=" + header +
                ", videoid='" + videoid + '\'' +
                ", classid='" + classid + '\'' +
                ", gid='" + gid + '\'' +
                ", ts='" + ts + '\'' +
                ", te='" + te + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

}
