/*
 * Pairs a history view with its presenter, which reads local or remote records and gives the view
 * one SongEntity list to show.
 */
package com.dorronex.tv_erge.contract;

import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.presenter.BasePresenter;
import com.dorronex.tv_erge.view.BaseView;

import java.util.List;

public interface HistoryContract {

    interface View extends BaseView<HistoryContract.Presenter> {
        void setSongList(List<SongEntity> songEntityList);
    }

    interface Presenter extends BasePresenter {
        void loadLocalSource();
        void fetchRemoteSource();
    }

}
