/*
 * Drives the on-demand play screen: each fetch method starts a request on one remote source and
 * hands it a subscriber that shows the loading view when subscribed, hides it on each item, on
 * completion or on error, and passes the result to the view. The group fetch first maps the
 * SpecialGroupResp to its videobox field before the subscriber sees it. Watch-history and
 * video-log uploads run alongside and report only to the log, or to nothing. After unsubscribe()
 * the presenter is done, because it clears most of the sources that the fetch and upload methods
 * read.
 */
package com.dorronex.tv_erge.presenter;

import com.dorronex.tv_erge.contract.PlayVodContract;
import com.dorronex.tv_erge.data.remote.NewRecommendRemoteDataSource;
import com.dorronex.tv_erge.data.remote.RecommendRemoteDataSource;
import com.dorronex.tv_erge.data.remote.SpecialRemoteDataSource;
import com.dorronex.tv_erge.data.remote.UploadHistoryVideoSource;
import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.network.Uploader;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.network.response.SpecialGroupResp;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Presenter for the on-demand play screen. Every fetch is stored in the one subscription field,
 * so unsubscribe() cancels only the fetch started last; uploads are not stored, so none is cancelled.
 */
public class PlayVodPresenter implements PlayVodContract.Presenter
{
    private static final String TAG = PlayVodPresenter.class.getSimpleName();
    private RecommendRemoteDataSource remoteRecommendDataSource;
    private NewRecommendRemoteDataSource NewRemoteRecommendDataSource;
    private SpecialRemoteDataSource remoteSpecialDataSource;
    private UploadHistoryVideoSource uploadHistoryVideoSource;
    private Uploader uploader;
    private PlayVodContract.View contentView;
    private Subscription subscription;

    /**
     * Builds its own data sources and uploader, so only the view comes from the caller, and every
     * subscriber reports to that one view.
     */
    public PlayVodPresenter(PlayVodContract.View contentView)
    {
        this.contentView = contentView;
        remoteRecommendDataSource = new RecommendRemoteDataSource();
        NewRemoteRecommendDataSource = new NewRecommendRemoteDataSource();
        remoteSpecialDataSource = new SpecialRemoteDataSource();
        uploadHistoryVideoSource = new UploadHistoryVideoSource();
        uploader = new Uploader();
    }

    /**
     * Starts nothing, so no data loads until the view calls one of the fetch methods itself.
     */
    @Override
    public void subscribe()
    {

    }

    /**
     * The log upload sends and forgets. The response body, completion and errors are all ignored.
     */
    public void uploadVideoLogResp(String videoId,String classId,String groupId,String startTime,String endTime,String  status)
    {
        // All six values are passed through unchanged, and nothing here checks them for null or
        // format.
        uploader.uploadVideoLogResp(videoId,classId,groupId,startTime,endTime,status)
                .subscribe(new Subscriber<ResponseBody>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody)
                    {

                    }
                });
    }

    /**
     * No-op; loading happens only through the fetch methods that take an id or a group id.
     */
    @Override
    public void fetchRemoteSource()
    {
    }

    @Override
    public void fetchRecommendRemoteSource(int id)
    {
        // RxJava calls RecommendDataSubscriber.onStart inside this subscribe call, so
        // showVideoLoading runs on the caller's thread before any response arrives.
        subscription = remoteRecommendDataSource.getRecommendResp(id)
                .subscribe(new RecommendDataSubscriber());
    }

    @Override
    public void fetchNewRecommendRemoteSource(int id)
    {
        // Same shape as fetchRecommendRemoteSource, but the item is a List<SongResp>, and the view
        // receives it through setNewRecommendResp.
        subscription = NewRemoteRecommendDataSource.getNewRecommendInfoResp(id)
                .subscribe(new NewRecommendDataSubscriber());
    }

    @Override
    public void fetchAllRemoteSource()
    {

    }

    @Override
    public void fetchSpecialRemoteSource(int groupid)
    {
        // The map keeps only resp.videobox, so the view gets the inner FirstGroupResp. An
        // exception thrown inside call, such as one from a null response, reaches
        // SpecialDataSubscriber.onError through RxJava.
        subscription = remoteSpecialDataSource.getSpecialGroupResp(groupid)
                .map(new Func1<SpecialGroupResp, FirstGroupResp>()
                {
                    @Override
                    public FirstGroupResp call(SpecialGroupResp resp)
                    {
                        return resp.videobox;
                    }
                })
                .subscribe(new SpecialDataSubscriber());
    }

    @Override
    public void loadLocalSource()
    {

    }

    @Override
    public void upLoadHistoryVideoResp(String videoId, int classId, int groupId, int watchTime)
    {
        // Results and failures reach only the log through UploadVideoSourceSubscriber, and the
        // view is never told whether the history was saved.
        uploadHistoryVideoSource.upLoadHistoryVideoResp(videoId, classId,
                groupId, watchTime).subscribe(new UploadVideoSourceSubscriber());
    }

    /**
     * Empty: the song and its class and group ids are not stored anywhere.
     */
    @Override
    public void updateHistoryLocalSource(int cid, int gid, SongEntity song)
    {
    }

    @Override
    public void unsubscribe()
    {
        // Only the latest fetch is cancelled. Fetches started earlier keep running and can still
        // call into the view.
        if (subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
            // Clearing the field after cancelling makes a second unsubscribe() skip this block.
            subscription = null;
        }

        // After this the presenter can't be reused, because the fetch and upload methods
        // dereference these fields and would hit null.
        remoteRecommendDataSource = null;
        remoteSpecialDataSource = null;
        uploadHistoryVideoSource = null;
        uploader = null;
    }

    /**
     * Logs each stage of a history upload and does nothing else, so errors never reach the view.
     */
    private final class UploadVideoSourceSubscriber extends Subscriber<ResponseBody>
    {

        @Override
        public void onStart()
        {
            LogUtil.LOGD(TAG, "onStart upload");
        }

        @Override
        public void onCompleted()
        {
            LogUtil.LOGD(TAG, "onCompleted upload");
        }

        @Override
        public void onError(Throwable e)
        {
            LogUtil.LOGE(TAG, "upload Throwable:" + e.getMessage());
        }

        @Override
        public void onNext(ResponseBody responseBody)
        {
            LogUtil.LOGD(TAG, "upload ResponseBody:" + responseBody.toString());
        }
    }

    /**
     * On success hideLoadingView runs twice, first from onNext and then from onCompleted, so the
     * view must accept repeated hides.
     */
    private final class RecommendDataSubscriber extends Subscriber<RecommendResp>
    {
        @Override
        public void onStart()
        {
            LogUtil.LOGD(TAG, "onStart");
            contentView.showVideoLoading();
        }

        @Override
        public void onCompleted()
        {
            LogUtil.LOGD(TAG, "onCompleted");
            contentView.hideLoadingView();
        }

        @Override
        public void onError(Throwable e)
        {
            LogUtil.LOGE(TAG, "Throwable:" + e.getMessage());
            contentView.hideLoadingView();
        }

        @Override
        public void onNext(RecommendResp resp)
        {
            LogUtil.LOGD(TAG, "RecommendResp:" + resp);
            contentView.hideLoadingView();
            // A null item is skipped, but the loading view has already been hidden above, so the
            // screen simply shows no new data.
            if (resp != null)
            {
                contentView.setRecommendResp(resp);
            }
        }
    }
    /**
     * Mirrors RecommendDataSubscriber for the song list: the loading view is hidden first and a
     * null list is then skipped.
     */
    private final class NewRecommendDataSubscriber extends Subscriber<List<SongResp>>
    {
        @Override
        public void onStart()
        {
            LogUtil.LOGD(TAG, "onStart");
            contentView.showVideoLoading();
        }

        @Override
        public void onCompleted()
        {
            LogUtil.LOGD(TAG, "onCompleted");
            contentView.hideLoadingView();
        }

        @Override
        public void onError(Throwable e)
        {
            LogUtil.LOGE(TAG, "Throwable:" + e.getMessage());
            contentView.hideLoadingView();
        }

        @Override
        public void onNext(List<SongResp> resp)
        {
            LogUtil.LOGD(TAG, "NewRecommendDataSubscriber:" + resp);
            contentView.hideLoadingView();
            if (resp != null)
            {
                contentView.setNewRecommendResp(resp);
            }
        }
    }

    /**
     * Unlike the other two subscribers, onNext passes the item on without a null check, so
     * setSpecialGroupResp receives null when the mapped videobox is null.
     */
    private final class SpecialDataSubscriber extends Subscriber<FirstGroupResp>
    {
        @Override
        public void onStart()
        {
            // The base Subscriber.onStart does nothing, so this call changes no behaviour compared
            // with the other subscribers.
            super.onStart();
            LogUtil.LOGD(TAG, "onStart special");
            contentView.showVideoLoading();
        }

        @Override
        public void onCompleted()
        {
            LogUtil.LOGD(TAG, "onCompleted special");
            contentView.hideLoadingView();
        }

        @Override
        public void onError(Throwable e)
        {
            LogUtil.LOGE(TAG, "special Throwable:" + e.getMessage());
            contentView.hideLoadingView();
        }

        @Override
        public void onNext(FirstGroupResp specialResp)
        {
            contentView.hideLoadingView();
            contentView.setSpecialGroupResp(specialResp);
        }
    }
}
