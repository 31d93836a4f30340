/*
 * Holds only a HeadLogRequest header for a login log upload, with accessors and a toString that
 * prints that header.
 */
package com.dorronex.tv_erge.data.upload;

public class LoginLogRequest {

    HeadLogRequest header;

    public HeadLogRequest getHeader() {
        return header;
    }

    public void setHeader(HeadLogRequest header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "LoginLogRequest{" +
                "header=" + header +
                '}';
    }

}
