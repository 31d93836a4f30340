/*
 * Sends a watched video's id, class id, group id and watch time through a ProgramLoader created
 * for each instance, returning the raw ResponseBody Observable for the caller to read.
 */
package com.dorronex.tv_erge.data.remote;

import com.dorronex.tv_erge.network.ProgramLoader;

import okhttp3.ResponseBody;

import rx.Observable;

public class UploadHistoryVideoSource {

    private ProgramLoader remoteLoader;

    public UploadHistoryVideoSource() {
        remoteLoader = new ProgramLoader();
    }

    public Observable<ResponseBody> upLoadHistoryVideoResp(String videoId, int classId,int groupId, int watchTime) {
        return remoteLoader.upLoadHistoryVideoResp(videoId,classId,groupId,watchTime);
    }
}
