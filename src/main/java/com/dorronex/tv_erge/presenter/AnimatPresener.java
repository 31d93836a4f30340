/*
 * Fetches one recommendation group and turns its songs into view models. subscribe runs the fetch;
 * RecommendDataSubscriber logs the response and, when both the response and its list are present,
 * passes classid, groupid and list to SongModelMapper.transformType and gives the result to the
 * view. Errors are only logged.
 */
package com.dorronex.tv_erge.presenter;

import com.dorronex.tv_erge.contract.AnimatContract;
import com.dorronex.tv_erge.data.SongModelMapper;
import com.dorronex.tv_erge.data.remote.RecommendRemoteDataSource;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.util.LogUtil;

import rx.Subscriber;
import rx.Subscription;

public class AnimatPresener implements AnimatContract.Presenter {
    private static final String TAG = "AnimatPresener";

    private AnimatContract.View contentView;
    private RecommendRemoteDataSource remoteDataSource;
    private Subscription subscription;

    public AnimatPresener(AnimatContract.View contentView){
        this.contentView = contentView;
        remoteDataSource = new RecommendRemoteDataSource();
    }

    @Override
    public void fetchRemoteSource() {
        // The argument 8 is fixed, so every call makes the same request; a repeat call replaces
        // the handle, and unsubscribe cancels only the newest one.
        subscription = remoteDataSource.getRecommendResp(8).subscribe(new RecommendDataSubscriber());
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
        // Unlike AllPresenter, the data source is kept, so the presenter can fetch again after
        // this.
        if (this.subscription != null && !subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
    }

    private final class RecommendDataSubscriber extends Subscriber<RecommendResp> {
        @Override
        public void onStart() {
            LogUtil.LOGD(TAG, "onStart");
        }

        @Override
        public void onCompleted() {
            LogUtil.LOGD(TAG, "onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.LOGE(TAG, "Throwable:" + e.getMessage());
        }

        @Override
        public void onNext(RecommendResp recommendResp) {
            LogUtil.LOGD(TAG, "RecommendResp:" + recommendResp);
            // A null response or a null list leaves the view unchanged.
            if(recommendResp != null && recommendResp.list != null){
                contentView.setSongList(SongModelMapper.transformType(recommendResp.classid,recommendResp.groupid,recommendResp.list));
            }
        }
    }

}
