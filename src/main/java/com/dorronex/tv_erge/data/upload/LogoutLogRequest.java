package com.dorronex.tv_erge.data.upload;

/**
 * Logout log payload: the shared header plus the logout time (te).
 */
public class LogoutLogRequest {
    HeadLogRequest header;
    String te;

    public void setHeader(HeadLogRequest header) {
        this.header = header;
    }

    public void setTe(String te) {
        this.te = te;
    }

    @Override
    public String toString() {
        return "LogoutLogRequest{" +
                "header=" + header +
                ", te='" + te + '\'' +
                '}';
    }
}
