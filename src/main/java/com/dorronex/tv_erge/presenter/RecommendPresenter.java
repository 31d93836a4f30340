/*
 * Loads one data set for the recommend screen, chosen once at construction: subscribe() fetches
 * the special group for groupid when isFromAll is true, and otherwise the recommend data for id.
 * Each fetch stores its Subscription in the shared field so that unsubscribe() can cancel it. Each
 * subscriber passes a non-null result to the view and only logs start, completion and errors.
 * Unlike the play screen presenter, this one shows and hides no loading view.
 */
package com.dorronex.tv_erge.presenter;

import com.dorronex.tv_erge.contract.RecommendContract;
import com.dorronex.tv_erge.data.remote.RecommendRemoteDataSource;
import com.dorronex.tv_erge.data.remote.SpecialRemoteDataSource;
import com.dorronex.tv_erge.network.response.FirstGroupResp;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.network.response.SpecialGroupResp;
import com.dorronex.tv_erge.util.LogUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class RecommendPresenter implements RecommendContract.Presenter
{
    private static final String TAG = RecommendPresenter.class.getSimpleName();
    private RecommendRemoteDataSource remoteDataSource;
    private SpecialRemoteDataSource remoteSpecialDataSource;
    private RecommendContract.View contentView;
    private Subscription subscription;

    private int id;
    private int groupid;
    private boolean isFromAll;

    /**
     * Both ids are kept, but subscribe() uses only the one that matches isFromAll. For example,
     * isFromAll=true fetches by groupid and ignores id.
     */
    public RecommendPresenter(RecommendContract.View contentView, int id, int groupid, boolean isFromAll)
    {
        remoteDataSource = new RecommendRemoteDataSource();
        remoteSpecialDataSource = new SpecialRemoteDataSource();
        this.contentView = contentView;
        this.id = id;
        this.groupid = groupid;
        this.isFromAll = isFromAll;
    }

    @Override
    public void fetchRemoteSource()
    {
        // Replaces any earlier Subscription, so if subscribe() is called twice, only the newer
        // fetch can be cancelled.
        subscription = remoteDataSource.getRecommendResp(id)
                .subscribe(new RecommendDataSubscriber());
    }

    @Override
    public void fetchGroupRemoteSource()
    {
        subscription = remoteSpecialDataSource.getSpecialGroupResp(groupid)
                .map(new Func1<SpecialGroupResp, FirstGroupResp>()
                {
                    @Override
                    public FirstGroupResp call(SpecialGroupResp resp)
                    {
                        // Only the nested videobox reaches the subscriber; if it is null, onNext
                        // below drops it.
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
    public void subscribe()
    {
        // The branch is fixed for the presenter's whole life, because isFromAll is set only in the
        // constructor.
        if (isFromAll)
        {
            fetchGroupRemoteSource();
        }
        else
        {
            fetchRemoteSource();
        }
    }

    @Override
    public void unsubscribe()
    {
        // The data sources stay set here, so subscribe() can be called again after unsubscribe().
        if (subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private final class RecommendDataSubscriber extends Subscriber<RecommendResp>
    {
        @Override
        public void onStart()
        {
            LogUtil.LOGD(TAG, "onStart");
        }

        @Override
        public void onCompleted()
        {
            LogUtil.LOGD(TAG, "onCompleted");
        }

        @Override
        public void onError(Throwable e)
        {
            // Errors are only logged and the view gets no call, so a failed fetch leaves the
            // screen as it was.
            LogUtil.LOGE(TAG, "Throwable:" + e.getMessage());
        }

        @Override
        public void onNext(RecommendResp resp)
        {
            if (resp != null)
            {
                contentView.setRecommendResp(resp);
            }
        }
    }

    private final class SpecialDataSubscriber extends Subscriber<FirstGroupResp>
    {
        @Override
        public void onStart()
        {
            super.onStart();
            LogUtil.LOGD(TAG, "onStart special");
        }

        @Override
        public void onCompleted()
        {
            LogUtil.LOGD(TAG, "onCompleted special");
        }

        @Override
        public void onError(Throwable e)
        {
            LogUtil.LOGE(TAG, "special Throwable:" + e.getMessage());
        }

        @Override
        public void onNext(FirstGroupResp specialResp)
        {
            if (specialResp != null)
            {
                contentView.setSpecialGroupResp(specialResp);
            }
        }
    }
}
