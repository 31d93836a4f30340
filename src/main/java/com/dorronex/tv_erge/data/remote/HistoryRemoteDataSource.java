/*
 * Wraps a ProgramLoader created for each instance and returns the loader's video-history
 * Observable unchanged to the caller.
 */
package com.dorronex.tv_erge.data.remote;

import com.dorronex.tv_erge.network.ProgramLoader;
import com.dorronex.tv_erge.network.response.VideoHistoryResp;

import rx.Observable;

public class HistoryRemoteDataSource {
    private ProgramLoader remoteLoader;

    public HistoryRemoteDataSource() {
        remoteLoader = new ProgramLoader();
    }


    public Observable<VideoHistoryResp> getVideoHistoryResp() {
        return remoteLoader.getVideoHistoryResp();
    }

}
