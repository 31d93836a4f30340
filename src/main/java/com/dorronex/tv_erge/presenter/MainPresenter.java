/*
 * Connects the home view to two network sources. fetchRemoteSource cancels any running start-data
 * request, then subscribes a new one whose result StartDataSubscriber hands to the view;
 * unsubscribe cancels it. The click and logout uploads each get a LogSubscriber that only logs how
 * they ended. Their subscriptions are not kept, so unsubscribe leaves them running.
 */
package com.dorronex.tv_erge.presenter;

import com.dorronex.tv_erge.contract.MainContract;
import com.dorronex.tv_erge.data.remote.StartRemoteDataSource;
import com.dorronex.tv_erge.network.Uploader;
import com.dorronex.tv_erge.network.response.StartResp;
import com.dorronex.tv_erge.util.LogUtil;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;

/**
 * The home screen's presenter: fetches the start data (tvStart.php) for the preview songs and
 * the covers, and sends the click and logout logs.
 */
public class MainPresenter implements MainContract.Presenter {
    private static final String TAG = "MainPresenter";

    private MainContract.View contentView;
    private StartRemoteDataSource remoteDataSource;
    private Uploader uploader;
    /**
     * The start-data request only; the logs are sent and forgotten.
     */
    private Subscription subscription;

    public MainPresenter(MainContract.View contentView) {
        this.contentView = contentView;
        remoteDataSource = new StartRemoteDataSource();
        uploader = new Uploader();
    }

    /**
     * Does nothing: the view calls fetchRemoteSource when its data is missing.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            // Cleared so the next check starts from no request and the finished Subscription is
            // not held.
            subscription = null;
        }
    }

    @Override
    public void loadLocalSource() {
    }

    @Override
    public void fetchRemoteSource() {
        // Cancelling first keeps one start-data request alive at a time, so a repeat call drops
        // the earlier request's pending result.
        unsubscribe();
        subscription = remoteDataSource.getStartResp().subscribe(new StartDataSubscriber());
    }

    public void uploadClickLogResp(String name, String type) {
        uploader.uploadClickLogResp(name, type).subscribe(new LogSubscriber("click"));
    }

    public void uploadLogoutLogResp(int logoutTime) {
        uploader.uploadLogoutLogResp(logoutTime).subscribe(new LogSubscriber("logout"));
    }

    /**
     * Static, so it keeps no reference to the presenter or its view; kind only labels the log
     * lines.
     */
    private static final class LogSubscriber extends Subscriber<ResponseBody> {
        private final String kind;

        LogSubscriber(String kind) {
            this.kind = kind;
        }

        @Override
        public void onCompleted() {
            LogUtil.LOGD(TAG, kind + " log onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.LOGD(TAG, kind + " log onError:" + e.getMessage());
        }

        @Override
        public void onNext(ResponseBody body) {
        }
    }

    private final class StartDataSubscriber extends Subscriber<StartResp> {
        @Override
        public void onCompleted() {
            LogUtil.LOGD(TAG, "onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            // The view is not told of the failure.
            LogUtil.LOGE(TAG, "Throwable:" + e.getMessage());
        }

        @Override
        public void onNext(StartResp startResp) {
            // As on the splash: each part is passed on only when present.
            if (startResp != null) {
                // Each part is checked on its own, so a response with only videobox, or only a
                // non-empty list, still passes that part on. An empty list makes no setCoverData
                // call.
                if (startResp.videobox != null) {
                    contentView.setGroupResp(startResp.videobox);
                }
                if (startResp.list != null && !startResp.list.isEmpty()) {
                    contentView.setCoverData(startResp.list);
                }
            }
        }
    }
}
