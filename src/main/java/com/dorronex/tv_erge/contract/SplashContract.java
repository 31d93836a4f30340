/*
 * Pairs a splash view with a presenter that only fetches remote data; the view takes the main
 * group list and the group response, starts and stops a sound, and is told when to enter the main
 * activity.
 */
package com.dorronex.tv_erge.contract;

import com.dorronex.tv_erge.entity.MainGroupEntity;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.presenter.BasePresenter;
import com.dorronex.tv_erge.view.BaseView;

import java.util.List;

public interface SplashContract {

    interface View extends BaseView<SplashContract.Presenter> {
        void setRecommendResp(List<MainGroupEntity> mainGroupEntityList);
        void setGroupResp(FirstGroupResp firstGroupResp);
        void enterMainActivity();
        void playSound();
        void stopSound();
    }

    interface Presenter extends BasePresenter {
        void fetchRemoteSource();
    }

}
