/*
 * Wraps a ProgramLoader created for each instance and returns the loader's all-songs Observable
 * unchanged.
 */
package com.dorronex.tv_erge.data.remote;

import com.dorronex.tv_erge.network.ProgramLoader;
import com.dorronex.tv_erge.network.response.AllSongResp;

import rx.Observable;

public class AllRemoteDataSource {
    private ProgramLoader remoteLoader;

    public AllRemoteDataSource() {
        remoteLoader = new ProgramLoader();
    }

    public Observable<AllSongResp> getAllSongResp() {
        return remoteLoader.getAllSongResp();

    }
}
