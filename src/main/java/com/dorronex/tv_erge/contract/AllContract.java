/*
 * Pairs an all-content view with its presenter: the presenter loads local or remote data and
 * pushes song groups and album groups back through the view's two setters.
 */
package com.dorronex.tv_erge.contract;

import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.network.response.SongGroupResp;
import com.dorronex.tv_erge.presenter.BasePresenter;
import com.dorronex.tv_erge.view.BaseView;

import java.util.List;

public interface AllContract  {

    interface View extends BaseView<AllContract.Presenter> {
        void  setAllSongResp(List<SongGroupResp> songGroupRespList);
        void  setAllAlbumResp(List<GroupResp2> groupResp2List);

    }

    interface Presenter extends BasePresenter {
        void loadLocalSource();
        void fetchRemoteSource();
    }
}
