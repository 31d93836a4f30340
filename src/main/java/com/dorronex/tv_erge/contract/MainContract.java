/*
 * Pairs the main view with its presenter: after loading local or remote data, the presenter gives
 * the view a MainGroupEntity list for the cover and a FirstGroupResp for the groups.
 */
package com.dorronex.tv_erge.contract;

import com.dorronex.tv_erge.entity.MainGroupEntity;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.presenter.BasePresenter;
import com.dorronex.tv_erge.view.BaseView;

import java.util.List;

public interface MainContract {

    interface View extends BaseView<MainContract.Presenter> {
        void setCoverData(List<MainGroupEntity> mainGroupEntityList);
        void setGroupResp(FirstGroupResp firstGroupResp);
    }

    interface Presenter extends BasePresenter {
        void loadLocalSource();
        void fetchRemoteSource();
    }

}
