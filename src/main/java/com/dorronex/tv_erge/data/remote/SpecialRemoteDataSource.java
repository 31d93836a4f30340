/*
 * Wraps a ProgramLoader created for each instance and returns its special-group Observable for the
 * given id, which it passes through untouched.
 */
package com.dorronex.tv_erge.data.remote;

import com.dorronex.tv_erge.network.ProgramLoader;
import com.dorronex.tv_erge.network.response.SpecialGroupResp;

import rx.Observable;

public class SpecialRemoteDataSource {
    private ProgramLoader remoteLoader;

    public SpecialRemoteDataSource() {
        remoteLoader = new ProgramLoader();
    }

    public Observable<SpecialGroupResp> getSpecialGroupResp(int id) {
        return remoteLoader.getSpecialGroupResp(id);
    }

}
