/*
 * Declares the HTTP endpoints that Retrofit turns into a proxy. Every method is a POST returning
 * an RxJava Observable, and each path resolves against the base URL of the RetrofitManager that
 * created the proxy. The form-encoded methods send each argument as a named form field, and all of
 * them send the app version. The four log methods instead serialize a request object as the body
 * through the Jackson converter, all to the same path, so only the body tells them apart.
 */
package com.dorronex.tv_erge.network;

import com.dorronex.tv_erge.data.upload.ClickLogRequest;
import com.dorronex.tv_erge.data.upload.LoginLogRequest;
import com.dorronex.tv_erge.data.upload.LogoutLogRequest;
import com.dorronex.tv_erge.data.upload.VideoLogRequest;
import com.dorronex.tv_erge.network.response.AllSongResp;
import com.dorronex.tv_erge.network.response.NewAlbumGroupResp;
import com.dorronex.tv_erge.network.response.NewAlbumInfoResp;
import com.dorronex.tv_erge.network.response.RecommendResp;
import com.dorronex.tv_erge.network.response.SpecialGroupResp;
import com.dorronex.tv_erge.network.response.StartResp;
import com.dorronex.tv_erge.network.response.VideoHistoryResp;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface TvErgeApi {

    /**
     * @param version -app版本号
     */
    @FormUrlEncoded
    @POST("tvStart.php")
    Observable<StartResp> getStartResp(@Field("version") String version);

    /**
     * The int id is sent as its decimal text in the id field.
     */
    @FormUrlEncoded
    @POST("tvplayyunying.php")
    Observable<RecommendResp> getRecommendResp(@Field("version") String version, @Field("id") int id);

    @FormUrlEncoded
    @POST("getallsong.php")
    Observable<AllSongResp> getAllSongResp(@Field("version") String version);

    /**
     * The field name here is groupid, while getNewAlbumInfoResp sends group_id, so each name must
     * match its own endpoint.
     */
    @FormUrlEncoded
    @POST("tvGetalbumsong.php")
    Observable<SpecialGroupResp> getSpecialGroupResp(@Field("version") String version, @Field("groupid") int groupid);

    /**
     * Uploader calls this through the upload-type proxy, so the path resolves against
     * ApiConfig.UPLOAD_URL rather than BASE_URL.
     */
    @POST("ergetvlog.php")
    Observable<ResponseBody> uploadLoginLogResp(@Body LoginLogRequest loginLogRequest);

    @POST("ergetvlog.php")
    Observable<ResponseBody> uploadLogoutLogResp(@Body LogoutLogRequest logoutLogRequest);

    @POST("ergetvlog.php")
    Observable<ResponseBody> uploadVideoLogResp(@Body VideoLogRequest videoLogRequest);


    /**
     * It has the same path as the three log methods above. The click request type is the only
     * difference.
     */
    @POST("ergetvlog.php")
    Observable<ResponseBody> uploadClickLogResp(@Body ClickLogRequest clickLogRequest);

    @FormUrlEncoded
    @POST("tvgetgroupList.php")
    Observable<NewAlbumGroupResp> getNewAlbumGroupResp(@Field("version") String version);

    @FormUrlEncoded
    @POST("tvgetgroupInfo.php")
    Observable<NewAlbumInfoResp> getNewAlbumInfoResp(@Field("version") String version, @Field("group_id") int groupId);

    /**
     * Every argument becomes a form field, and the int values are written as decimal text.
     */
    @FormUrlEncoded
    @POST("tvplayrecord.php")
    Observable<ResponseBody> upLoadHistoryVideoResp(@Field("version") String version, @Field("udid") String udid, @Field("deviceid") String deviceId,
                                                    @Field("videoid") String videoid, @Field("classid") int classid, @Field("groupid") int groupid, @Field("watchtime") int watchTime);

    /**
     * Returns the parsed history, whereas the matching upload above returns a raw ResponseBody.
     */
    @FormUrlEncoded
    @POST("tvgetplayrecord.php")
    Observable<VideoHistoryResp> getVideoHistoryResp(@Field("version") String version, @Field("udid") String udid, @Field("deviceid") String deviceId);

}
