/*
 * Wraps the content-fetching calls of TvErgeApi for the main service. Each method tags its request
 * with the app's version name, passes the Retrofit observable through the inherited observe, and
 * then attaches retryWhen with RetryWithDelay(3, 2000), so a failed request is resubscribed under
 * that policy. Two methods unwrap their response object to a bare list with map before observe, so
 * subscribers receive only the list. The two watch-history methods also send the device's UDID and
 * device id. The API proxy comes from the shared normal-type RetrofitManager instance.
 */
package com.dorronex.tv_erge.network;

import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.tv_erge.network.response.AllSongResp;
import com.dorronex.tv_erge.network.response.GroupResp2;
import com.dorronex.tv_erge.network.response.NewAlbumGroupResp;
import com.dorronex.tv_erge.network.response.NewAlbumInfoResp;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.network.response.SongResp;
import com.dorronex.tv_erge.network.response.SpecialGroupResp;
import com.dorronex.tv_erge.network.response.StartResp;
import com.dorronex.tv_erge.network.response.VideoHistoryResp;
import com.dorronex.tv_erge.util.UIUtils;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

public class ProgramLoader extends ObjectLoader {

    private TvErgeApi ergeApi;

    public ProgramLoader() {
        // The normal-type singleton points at ApiConfig.BASE_URL, so this proxy shares that base
        // URL and its OkHttp client with every other normal-type caller.
        this.ergeApi = RetrofitManager.getInstance( RetrofitManager.TYPE_NORMAL).create(TvErgeApi.class);
    }

    public Observable<StartResp> getStartResp() {
        return observe(ergeApi.getStartResp(UIUtils.getAppVersionName(BaseApplication.INSTANCE)))
                .retryWhen(new RetryWithDelay(3,2000));
    }

    public Observable<RecommendResp> getRecommendResp(int id) {
        return observe(ergeApi.getRecommendResp(UIUtils.getAppVersionName(BaseApplication.INSTANCE),id)).retryWhen(new RetryWithDelay(3,2000));
    }

    public Observable<AllSongResp> getAllSongResp() {
        return observe(ergeApi.getAllSongResp(UIUtils.getAppVersionName(BaseApplication.INSTANCE))).retryWhen(new RetryWithDelay(3,2000));
    }

    public Observable<SpecialGroupResp> getSpecialGroupResp(int groupId) {
        return observe(ergeApi.getSpecialGroupResp(UIUtils.getAppVersionName(BaseApplication.INSTANCE), groupId)).retryWhen(new RetryWithDelay(3,2000));
    }

    public Observable<List<GroupResp2>> getNewAlbumGroupResp() {
        // The map sits inside observe and ahead of retryWhen, so a retry resubscribes the whole
        // request and repeats the unwrap. RxJava 1 allows a null group_list to be emitted as a
        // null list.
        return observe(ergeApi.getNewAlbumGroupResp(UIUtils.getAppVersionName(BaseApplication.INSTANCE)).map(new Func1<NewAlbumGroupResp, List<GroupResp2>>() {
            @Override
            public List<GroupResp2> call(NewAlbumGroupResp newAlbumGroupResps) {
                return newAlbumGroupResps.group_list;
            }
        })).retryWhen(new RetryWithDelay(3,2000));
    }

    public Observable<List<SongResp>> getNewAlbumInfoResp(int groupId) {
        return observe(ergeApi.getNewAlbumInfoResp(UIUtils.getAppVersionName(BaseApplication.INSTANCE), groupId).map(new Func1<NewAlbumInfoResp, List<SongResp>>() {
            @Override
            public List<SongResp> call(NewAlbumInfoResp newAlbumInfoResp) {
                // Reaches two levels down. If res_list is null, map turns the NullPointerException
                // into onError, and that error then goes through the retry policy like a network
                // failure.
                return newAlbumInfoResp.res_list.list;
            }
        })).retryWhen(new RetryWithDelay(3,2000));
    }

    /**
     * Records one watch event. The raw ResponseBody is returned unparsed, and the int arguments
     * are sent as their decimal text.
     */
    public Observable<ResponseBody> upLoadHistoryVideoResp(String videoId, int classId, int groupId, int watchTime) {
        return observe(ergeApi.upLoadHistoryVideoResp(UIUtils.getAppVersionName(BaseApplication.INSTANCE),
                UIUtils.getUDID(BaseApplication.INSTANCE), UIUtils.getDeviceId(BaseApplication.INSTANCE), videoId, classId, groupId, watchTime))
                .retryWhen(new RetryWithDelay(3,2000));
    }

    /**
     * Sends the same version, udid and deviceid values as upLoadHistoryVideoResp, read from
     * UIUtils at call time.
     */
    public Observable<VideoHistoryResp> getVideoHistoryResp() {
        return observe(ergeApi.getVideoHistoryResp(UIUtils.getAppVersionName(BaseApplication.INSTANCE),
                UIUtils.getUDID(BaseApplication.INSTANCE), UIUtils.getDeviceId(BaseApplication.INSTANCE))).retryWhen(new RetryWithDelay(3,2000));
    }
}
