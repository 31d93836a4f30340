/*
 * Loads recommendation groups and the songs of one group, with both requests sharing one
 * subscription. Each fetch method first cancels whatever is running, then starts its own request.
 * Group results reach the view through setNewRecommendGroupList, while song results are only
 * logged and never passed to the view. subscribe and loadLocalSource do nothing, so no request
 * starts until a fetch method is called.
 */
package com.dorronex.tv_erge.presenter;

import com.dorronex.tv_erge.contract.NewRecommendContract;
import com.dorronex.tv_erge.data.remote.NewRecommendRemoteDataSource;
import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class NewRecommendPresenter implements NewRecommendContract.Presenter {
    private static final String TAG = "NewRecommendPresenter";

    private NewRecommendContract.View contentView;
    private NewRecommendRemoteDataSource remoteDataSource;
    /**
     * Shared by both fetch methods; starting one cancels the earlier request, so unsubscribe
     * cancels the one still running.
     */
    private Subscription subscription;

    public NewRecommendPresenter(NewRecommendContract.View contentView) {
        this.contentView = contentView;
        remoteDataSource = new NewRecommendRemoteDataSource();
    }

    @Override
    public void fetchNewRecommendInfoSource(int groupId) {
        // Cancelling first means a group request still in flight never delivers once this one
        // starts.
        unsubscribe();
        subscription = remoteDataSource.getNewRecommendInfoResp(groupId).subscribe(new NewRecommendInfoSubscriber());
    }

    @Override
    public void fetchNewRecommendGroupSource() {
        // Same pattern: a pending song request is dropped before the group request begins.
        unsubscribe();
        subscription = remoteDataSource.getNewRecommendGroupResp().subscribe(new NewRecommendGroupSubscriber());
    }

    @Override
    public void unsubscribe() {
        // Repeated calls do nothing once the handle is null or already cancelled.
        if (this.subscription != null && !subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
    }

    private final class NewRecommendInfoSubscriber extends Subscriber<List<SongResp>> {

        @Override
        public void onStart() {
            super.onStart();
            LogUtil.LOGD(TAG, "recommendInfo onStart");
        }

        @Override
        public void onCompleted() {
            LogUtil.LOGD(TAG, "recommendInfo onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            // Errors are logged at debug level here, not at error level as in the other
            // presenters.
            LogUtil.LOGD(TAG, "recommendInfo onError:" + e);
        }

        @Override
        public void onNext(List<SongResp> songResps) {
            // Only logs the songs; nothing here updates the view.
            LogUtil.LOGD(TAG, "recommendInfo onNext:" + songResps);
        }
    }

    private final class NewRecommendGroupSubscriber extends Subscriber<List<GroupResp2>> {

        @Override
        public void onStart() {
            super.onStart();
            LogUtil.LOGD(TAG, "recommendGroup start");
        }

        @Override
        public void onCompleted() {
            LogUtil.LOGD(TAG, "recommendGroup onCompleted");

        }

        @Override
        public void onError(Throwable e) {
            LogUtil.LOGD(TAG, "recommendGroup onError:" + e);
        }

        @Override
        public void onNext(List<GroupResp2> groupResp2List) {
            LogUtil.LOGD(TAG, "recommendGroup onNext groupResp2s:" + groupResp2List);
            // A null list is skipped; an empty one still reaches the view.
            if (groupResp2List != null) {
                contentView.setNewRecommendGroupList(groupResp2List);
            }
        }
    }

    @Override
    public void subscribe() {


    }

    @Override
    public void loadLocalSource() {

    }
}
