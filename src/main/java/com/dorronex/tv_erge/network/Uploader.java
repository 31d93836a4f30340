/*
 * Sends usage logs to the upload service for login, logout, video playback and click events. Each
 * upload method builds a fresh header from getHeadRequest, stamps it with an event id from 1 to 4,
 * and attaches it to the matching request object. It then posts the object through the upload-type
 * proxy and retries with RetryWithDelay(2, 2000) after the inherited observe.
 * getBaseUserRequestParams and transMapToString produce similar identity fields as a flat map and
 * then as a key=value string. encryptParams turns a string into digits by XOR with a fixed key.
 */
package com.dorronex.tv_erge.network;

import com.dorronex.tv_erge.BaseApplication;
import com.dorronex.tv_erge.data.upload.ClickLogRequest;
import com.dorronex.tv_erge.data.upload.HeadLogRequest;
import com.dorronex.tv_erge.data.upload.LoginLogRequest;
import com.dorronex.tv_erge.data.upload.LogoutLogRequest;
import com.dorronex.tv_erge.data.upload.VideoLogRequest;
import com.dorronex.tv_erge.util.LogUtil;
import com.dorronex.tv_erge.util.UIUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class Uploader extends ObjectLoader {


    private TvErgeApi ergeApi;
    private static final String TAG = "Uploader";
    private static final String ACTION_NAME = "name";
    private static final String ACTION_ID = "id";
    private static final String ACTION_TYPE = "type";
    private static final String VERSION = "ver";
    private static final String APP = "app";
    private static final String UDID = "udid";
    private static final String DEVICE_ID = "deviceid";
    private static final String LOGIN_TIME = "tm";
    private static final String PASSWORD = "XOR_KEY_00";
    private static final String LOGOUT_TIME="te";
    private static final String VIDEO_ID="videoid";
    private static final String CLASS_ID = "classid";
    private static final String START_TIME = "ts";
    private static final String END_TIME = "te";
    private static final String GROUP_ID = "gid";
    private static final String STATUS ="status";

    public Uploader() {
        // Taking the upload-type singleton means every request from this class resolves against
        // ApiConfig.UPLOAD_URL.
        this.ergeApi = RetrofitManager.getInstance(RetrofitManager.TYPE_UPLOAD).create(TvErgeApi.class);
    }

    /**
     * Builds a new map on each call with the keys app, udid, deviceid, ver and tm. The tm value is
     * whatever BaseApplication.LOGIN_TIME holds at call time, written as decimal text.
     */
    public HashMap<String,String> getBaseUserRequestParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(APP, UIUtils.getAppName(BaseApplication.INSTANCE));
        params.put(UDID, UIUtils.getUDID(BaseApplication.INSTANCE));
        params.put(DEVICE_ID, UIUtils.getDeviceId(BaseApplication.INSTANCE));
        params.put(VERSION, UIUtils.getAppVersionName(BaseApplication.INSTANCE));
        params.put(LOGIN_TIME, String.valueOf(BaseApplication.LOGIN_TIME));
        return params;
    }

    public HeadLogRequest getHeadRequest(){
        HeadLogRequest headLogRequest = new HeadLogRequest();
        // The app name is the fixed "ergeTv" here, while getBaseUserRequestParams asks UIUtils for
        // it, so the two outputs can differ.
        headLogRequest.setApp("ergeTv");
        headLogRequest.setDeviceid(UIUtils.getDeviceId(BaseApplication.INSTANCE));
        headLogRequest.setUdid(UIUtils.getUDID(BaseApplication.INSTANCE));
        headLogRequest.setVer(UIUtils.getAppVersionName(BaseApplication.INSTANCE));
        // Each event carries the session's login time in tm, so logout and video events can be
        // matched to their login.
        headLogRequest.setTm(String.valueOf(BaseApplication.LOGIN_TIME));
        return headLogRequest;
    }


    public Observable<ResponseBody> uploadLoginLogResp() {
        HeadLogRequest headLogRequest = getHeadRequest();
        // Event id 1 marks a login. The methods below use 2 for logout, 3 for video and 4 for
        // click.
        headLogRequest.setId("1");
        LoginLogRequest loginLogRequest = new LoginLogRequest();
        loginLogRequest.setHeader(headLogRequest);
        // Upload retries use RetryWithDelay(2, 2000), a smaller first argument than the 3 used by
        // ProgramLoader.
        return observe(ergeApi.uploadLoginLogResp(loginLogRequest)).retryWhen(new RetryWithDelay(2,2000));
    }

    public Observable<ResponseBody> uploadLogoutLogResp(int logoutTime) {
        HeadLogRequest headLogRequest = getHeadRequest();
        headLogRequest.setId("2");
        LogoutLogRequest logoutLogRequest = new LogoutLogRequest();
        logoutLogRequest.setHeader(headLogRequest);
        // The logout time goes into te as decimal text, while the header still carries the login
        // time in tm.
        logoutLogRequest.setTe(String.valueOf(logoutTime));
        return observe(ergeApi.uploadLogoutLogResp(logoutLogRequest)).retryWhen(new RetryWithDelay(2,2000));
    }

    /**
     * The values are passed through unchanged and unchecked, so the caller formats the times and
     * ids.
     */
    public Observable<ResponseBody> uploadVideoLogResp(String videoId,String classId,String groupId,String starTime,String endTime,String status) {
        HeadLogRequest headLogRequest = getHeadRequest();
        headLogRequest.setId("3");
        VideoLogRequest videoLog = new VideoLogRequest();
        videoLog.setHeader(headLogRequest);
        videoLog.setClassid(classId);
        videoLog.setGid(groupId);
        videoLog.setVideoid(videoId);
        videoLog.setTs(starTime);
        videoLog.setTe(endTime);
        videoLog.setStatus(status);
        return observe(ergeApi.uploadVideoLogResp(videoLog)).retryWhen(new RetryWithDelay(2,2000));
    }

    public Observable<ResponseBody> uploadClickLogResp(String name,String type) {
        HeadLogRequest headLogRequest = getHeadRequest();
        headLogRequest.setId("4");
        ClickLogRequest clickLogRequest = new ClickLogRequest();
        clickLogRequest.setHeader(headLogRequest);
        clickLogRequest.setName(name);
        clickLogRequest.setType(type);
        return observe(ergeApi.uploadClickLogResp(clickLogRequest)).retryWhen(new RetryWithDelay(2,2000));
    }

    /**
     * Appends each entry as &key=value and then drops the first character. For example, {ver=1.0,
     * app=x} gives ver=1.0&app=x or app=x&ver=1.0, because HashMap iteration order is unspecified.
     * Null values become empty text, and nothing is URL-encoded.
     */
    public String transMapToString(HashMap map) {
        Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = map.entrySet().iterator(); iterator
                .hasNext(); ) {
            entry = (Map.Entry) iterator.next();
            sb.append("&" + entry.getKey().toString() + "=").append(
                    null == entry.getValue() ? "" : entry.getValue().toString());
        }
        // This guard stops an empty map from calling deleteCharAt on an empty buffer, which would
        // throw, so an empty map yields "".
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        LogUtil.LOGD(TAG, " transMapToString :" + sb.toString());
        return sb.toString();
    }

    // XORs each char with the key and appends the numeric result
    private String encryptParams(String params) {
        char[] tempChars = params.toCharArray();
        String encrypParams = "";
        char[] temp = PASSWORD.toCharArray();
        for (int i = 0; i < tempChars.length; i++) {
            // The key index wraps every 10 characters, so the key must be at least 10 characters
            // long. Each result is appended in decimal with no separator, so results 3, 12 and 7
            // give "3127", and an empty input returns "".
            int x = tempChars[i] ^ temp[i % 10];
            encrypParams = encrypParams + x;
        }
        return encrypParams;
    }

}
