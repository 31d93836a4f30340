package com.dorronex.tv_erge.data.upload;

/**
 * Click log payload: the shared header plus what was clicked (name) and its type.
 */
public class ClickLogRequest {
    HeadLogRequest header;
    String name;
    String type;

    public void setHeader(HeadLogRequest header) {
        this.header = header;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ClickLogRequest{" +
                "header=" + header +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
