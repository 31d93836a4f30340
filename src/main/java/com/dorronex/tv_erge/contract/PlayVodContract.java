/*
 * Pairs the playback view with a presenter that fetches recommendation, special-group and
 * new-recommendation data by id, either one at a time or all together, and records watch history
 * both remotely and locally. The view also has showVideoLoading and hideLoadingView so the
 * presenter can bracket its loading.
 */
package com.dorronex.tv_erge.contract;

import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.presenter.BasePresenter;
import com.dorronex.tv_erge.view.BaseView;

import java.util.List;

public interface PlayVodContract {

    interface View extends BaseView<PlayVodContract.Presenter> {

        void  setRecommendResp(RecommendResp recommendResp);
        void  setSpecialGroupResp(FirstGroupResp specialGroupResp);
        void  setNewRecommendResp(List<SongResp> newSongRespList);
        void showVideoLoading();
        void hideLoadingView();
    }

    interface Presenter extends BasePresenter {
        void fetchRemoteSource();
        void fetchRecommendRemoteSource(int id);
        void fetchSpecialRemoteSource(int id);
        void fetchNewRecommendRemoteSource(int id);
        void fetchAllRemoteSource();
        void loadLocalSource();
        /**
         * These arguments match UploadHistoryVideoSource.upLoadHistoryVideoResp, which forwards
         * the video id, class id, group id and watch time to the loader.
         */
        void upLoadHistoryVideoResp(String videoId, int classId, int groupId,int watchTime);
        /**
         * The class and group ids come apart from the entity, as in SongModelMapper.transformType.
         */
        void updateHistoryLocalSource(int cid,int gid,SongEntity songEntity);
    }
}
