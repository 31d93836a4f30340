/*
 * Loads every song group and passes it to the view, and sends a click log. subscribe starts the
 * fetch, and AllDataSubscriber copies the returned groups into a new list before handing them
 * over, ignoring null responses. unsubscribe cancels the fetch and drops the data source and the
 * uploader, so neither fetch nor upload may be called afterwards.
 */
package com.dorronex.tv_erge.presenter;

import com.dorronex.tv_erge.contract.AllContract;
import com.dorronex.tv_erge.data.remote.AllRemoteDataSource;
import com.dorronex.tv_erge.network.Uploader;
import com.dorronex.tv_erge.network.response.AllSongResp;
import com.dorronex.tv_erge.network.response.SongGroupResp;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;

public class AllPresenter implements AllContract.Presenter {
    private static final String TAG = "AllPresenter";

    private AllContract.View contentView;
    private AllRemoteDataSource remoteDataSource;
    private Uploader uploader;
    /**
     * The song fetch only; the click logs are sent and forgotten.
     */
    private Subscription subscription;

    public AllPresenter(AllContract.View contentView) {
        this.contentView = contentView;
        remoteDataSource = new AllRemoteDataSource();
        uploader = new Uploader();
    }

    @Override
    public void fetchRemoteSource() {
        // Each call replaces the stored handle, so unsubscribe cancels only the most recent
        // request.
        subscription = remoteDataSource.getAllSongResp().subscribe(new AllDataSubscriber());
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
        // Released here, so this presenter cannot fetch or upload again after this call; a new
        // presenter is needed instead.
        remoteDataSource = null;
        uploader = null;
    }

    /**
     * Fire-and-forget: the result, completion and any error are all discarded, and supplying
     * onError keeps RxJava from throwing when the upload fails.
     */
    public void uploadClickLogResp(String phoneType,String appType) {
        uploader.uploadClickLogResp(phoneType,appType).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResponseBody body) {

            }
        });

    }


    private final class AllDataSubscriber extends Subscriber<AllSongResp> {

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
            // Only logged; the view is not told that loading failed.
            LogUtil.LOGE(TAG, "Throwable:" + e.getMessage());
        }

        @Override
        public void onNext(AllSongResp allSongResp) {
            if (allSongResp != null && allSongResp.list != null) {
                // Copying gives the view its own list, separate from the one held by the response.
                List<SongGroupResp> songGroupRespList = new ArrayList<>();
                songGroupRespList.addAll(allSongResp.list);
                contentView.setAllSongResp(songGroupRespList);
            }
        }
    }
}
