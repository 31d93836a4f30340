/*
 * Pairs a new-recommendation view with a presenter that has two separate fetches, one for the
 * group list and one for the songs of a given album type, each answered through its own view
 * setter.
 */
package com.dorronex.tv_erge.contract;

import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.presenter.BasePresenter;
import com.dorronex.tv_erge.view.BaseView;

import java.util.List;

public interface NewRecommendContract {


    interface View extends BaseView<NewRecommendContract.Presenter> {
        void  setNewRecommendInfoList(List<SongResp> songRespList);
        void setNewRecommendGroupList(List<GroupResp2> groupResp2List);
    }

    interface Presenter extends BasePresenter {
        void loadLocalSource();
        /**
         * The results come back to the view as a List of SongResp through setNewRecommendInfoList.
         */
        void fetchNewRecommendInfoSource(int albumType);
        void fetchNewRecommendGroupSource();
    }
}
