/*
 * Fetches the watch history and gives it to the view as song models. map narrows the reply to
 * info.list, then HistoryDataSubscriber converts each non-null list with
 * SongModelMapper.transformTypeHistory. subscribe starts the fetch and unsubscribe cancels it; the
 * data source is kept, so fetching can be repeated.
 */
package com.dorronex.tv_erge.presenter;

import com.dorronex.tv_erge.contract.HistoryContract;
import com.dorronex.tv_erge.data.SongModelMapper;
import com.dorronex.tv_erge.data.remote.HistoryRemoteDataSource;
import com.dorronex.tv_erge.network.response.HistoryResp;
import com.dorronex.tv_erge.network.response.VideoHistoryResp;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class HistoryPresenter implements HistoryContract.Presenter {
    private static final String TAG = "HistoryPresenter";

    private HistoryRemoteDataSource historyRemoteDataSource;
    private HistoryContract.View contentView;
    private Subscription subscription;


    public HistoryPresenter(HistoryContract.View contentView) {
        this.historyRemoteDataSource = new HistoryRemoteDataSource();
        this.contentView = contentView;
    }

    @Override
    public void fetchRemoteSource() {
        // Each call replaces the stored handle, so unsubscribe cancels only the most recent
        // request.
        subscription = historyRemoteDataSource.getVideoHistoryResp()
                .map(new Func1<VideoHistoryResp, List<HistoryResp>>() {
                    @Override
                    public List<HistoryResp> call(VideoHistoryResp videoHistoryResp) {
                        LogUtil.LOGD(TAG, "VideoHistoryResp:" + videoHistoryResp);
                        // If info is null this throws, and RxJava routes the exception to onError,
                        // where it is only logged; a null list passes through and is skipped in
                        // onNext.
                        return videoHistoryResp.info.list;

                    }
                })
                .subscribe(new HistoryDataSubscriber());
    }


    @Override
    public void loadLocalSource() {

    }

    @Override
    public void subscribe() {
        fetchRemoteSource();
    }

    @Override
    public void unsubscribe() {
        if (this.subscription != null && !subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
    }

    private final class HistoryDataSubscriber extends Subscriber<List<HistoryResp>> {
        @Override
        public void onStart() {
            LogUtil.LOGD(TAG, "onStart history ");
        }

        @Override
        public void onCompleted() {
            LogUtil.LOGD(TAG, "onCompleted history");
        }

        @Override
        public void onError(Throwable e) {
            // The view receives no call when the request fails.
            LogUtil.LOGE(TAG, "history Throwable:" + e.getMessage());
        }

        @Override
        public void onNext(List<HistoryResp> videoHistoryRespList) {
            LogUtil.LOGD(TAG, "videoHistoryRespList:" + videoHistoryRespList);
            // An empty list still reaches the view; only null is skipped.
            if (videoHistoryRespList != null) {
                contentView.setSongList(SongModelMapper.transformTypeHistory(videoHistoryRespList));
            }
        }
    }
}
