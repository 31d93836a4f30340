/*
 * Wraps a ProgramLoader created for each instance and returns the loader's start-response
 * Observable unchanged.
 */
package com.dorronex.tv_erge.data.remote;

import com.dorronex.tv_erge.network.ProgramLoader;
import com.dorronex.tv_erge.network.response.StartResp;

import rx.Observable;

public class StartRemoteDataSource {
    private ProgramLoader remoteLoader;

    public StartRemoteDataSource() {
        remoteLoader = new ProgramLoader();
    }

    public Observable<StartResp> getStartResp() {
        return remoteLoader.getStartResp();
    }

}
