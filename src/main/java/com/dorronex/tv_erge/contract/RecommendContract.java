/*
 * Pairs a recommendation view with its presenter, which has one local load and two remote fetches;
 * the view receives a RecommendResp and a FirstGroupResp through two setters.
 */
package com.dorronex.tv_erge.contract;

import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.presenter.BasePresenter;
import com.dorronex.tv_erge.view.BaseView;

public interface RecommendContract {

    interface View extends BaseView<RecommendContract.Presenter> {

        void  setRecommendResp(RecommendResp recommendResp);
        void  setSpecialGroupResp(FirstGroupResp specialGroupResp);
    }

    interface Presenter extends BasePresenter {
        void loadLocalSource();
        void fetchRemoteSource();
        void fetchGroupRemoteSource();
    }
}
