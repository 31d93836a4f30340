/*
 * Holds an Uploader that is created when the object is constructed.
 */
package com.dorronex.tv_erge.data.remote;

import com.dorronex.tv_erge.network.Uploader;

public class UploadLogSource {
    private Uploader uploader;

    public UploadLogSource() {
        this.uploader = new Uploader();
    }
}
