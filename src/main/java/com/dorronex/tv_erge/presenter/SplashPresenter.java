/*
 * Runs the splash screen: subscribe() plays a sound, schedules the move to the main screen, then
 * starts two requests, one for the start data and one login log upload. When start data arrives,
 * it is split into the group box and the recommend list, and each part present is passed to the
 * view. The login upload only writes to the log. unsubscribe() cancels the start-data request and
 * the pending navigation, then clears the source and the uploader.
 */
package com.dorronex.tv_erge.presenter;

import android.os.Handler;
import android.os.Looper;

import com.dorronex.tv_erge.contract.SplashContract;
import com.dorronex.tv_erge.data.remote.StartRemoteDataSource;
import com.dorronex.tv_erge.network.Uploader;
import com.dorronex.tv_erge.network.response.StartResp;
import com.dorronex.tv_erge.util.LogUtil;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;

public class SplashPresenter implements SplashContract.Presenter
{
    private static final String TAG = SplashPresenter.class.getSimpleName();
    private StartRemoteDataSource remoteDataSource;
    private SplashContract.View contentView;
    private Subscription subscription;
    private Uploader uploader;
    /**
     * Created in subscribe() and null until then, which is why unsubscribe() checks it before use.
     */
    private Handler handler;

    public SplashPresenter(SplashContract.View contentView)
    {
        remoteDataSource = new StartRemoteDataSource();
        this.contentView = contentView;
        uploader = new Uploader();
    }

    @Override
    public void subscribe()
    {
        contentView.playSound();
        // Navigation is timed: enterMainActivity runs on the main thread 6000 ms after subscribe,
        // whether the start data arrived, failed or is still pending. unsubscribe() removes this
        // callback.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                contentView.enterMainActivity();
            }
        }, 6000);
        // The fetch starts after the timer is posted, so a slow or failed request never delays
        // navigation.
        fetchRemoteSource();
    }

    @Override
    public void fetchRemoteSource()
    {
        subscription = remoteDataSource.getStartResp()
                .subscribe(new StartDataSubscriber());
        // The login log is sent and forgotten, so unsubscribe() cancels the start-data request.
        uploader.uploadLoginLogResp()
                .subscribe(new Subscriber<ResponseBody>()
                {
                    @Override
                    public void onCompleted()
                    {
                        LogUtil.LOGD(TAG, "upload onCompleted");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        LogUtil.LOGD(TAG, "upload onError:" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody s)
                    {
                        LogUtil.LOGD(TAG, "upload onNext:" + s.toString());
                    }

                });
    }
    @Override
    public void unsubscribe()
    {
        if (subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
            subscription = null;
        }
        if (handler != null)
        {
            // Passing null removes every callback and message on this handler, which here is just
            // the navigation Runnable, so enterMainActivity won't run after unsubscribe.
            handler.removeCallbacksAndMessages(null);
        }
        // Cleared after cancelling, so calling subscribe() again after this would hit a null
        // source in fetchRemoteSource.
        remoteDataSource = null;
        uploader = null;
    }

    /**
     * Passes start data to the view and only logs errors and completion, since navigation happens
     * by the timer either way.
     */
    private final class StartDataSubscriber extends Subscriber<StartResp>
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
            LogUtil.LOGE(TAG, "Throwable:" + e.getMessage());
        }

        @Override
        public void onNext(StartResp startResp)
        {
            if (startResp != null)
            {
                if (startResp.videobox != null)
                {
                    contentView.setGroupResp(startResp.videobox);
                }

                // An empty list counts as missing, so setRecommendResp only ever gets at least one
                // item. The two parts are checked separately: a response with a videobox and an
                // empty list updates only the group.
                if (startResp.list != null && !startResp.list.isEmpty())
                {
                    contentView.setRecommendResp(startResp.list);
                }
            }
        }
    }
}
