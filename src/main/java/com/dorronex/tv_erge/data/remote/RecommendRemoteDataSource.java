/*
 * Wraps a ProgramLoader created for each instance and returns its recommendation Observable for
 * the given tag, which it passes through untouched.
 */
package com.dorronex.tv_erge.data.remote;

import com.dorronex.tv_erge.network.ProgramLoader;
import com.dorronex.tv_erge.network.response.RecommendResp;

import rx.Observable;

public class RecommendRemoteDataSource {
    private ProgramLoader remoteLoader;

    public RecommendRemoteDataSource() {
        remoteLoader = new ProgramLoader();
    }


    public Observable<RecommendResp> getRecommendResp(int tag) {
        return remoteLoader.getRecommendResp(tag);
    }

}
