/*
 * Gives presenters two remote calls backed by a ProgramLoader created for each instance: new-album
 * song info for one album type, and the new-album groups. Both return the loader's Observables as
 * they are.
 */
package com.dorronex.tv_erge.data.remote;

import com.dorronex.tv_erge.network.ProgramLoader;
import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.network.response.SongResp;

import java.util.List;

import rx.Observable;

public class NewRecommendRemoteDataSource {
    private ProgramLoader remoteLoader;

    public NewRecommendRemoteDataSource() {
        remoteLoader = new ProgramLoader();
    }


    /**
     * albumType goes straight to the loader's new-album info request.
     */
    public Observable<List<SongResp>> getNewRecommendInfoResp(int albumType) {
        return remoteLoader.getNewAlbumInfoResp(albumType);
    }

    public Observable<List<GroupResp2>> getNewRecommendGroupResp() {
        return remoteLoader.getNewAlbumGroupResp();
    }
}
