/*
 * Builds and caches one Retrofit instance per target service: an upload instance on
 * ApiConfig.UPLOAD_URL and a normal one on ApiConfig.BASE_URL, each created on its first
 * getInstance call. Both share the same setup: Jackson binding JSON by field and ignoring unknown
 * keys, a 5 s connect timeout, 10 s read and write timeouts, the common request interceptor, and
 * the RxJava call adapter so that API methods can return Observables. Callers then turn an
 * interface into a proxy with create.
 */
package com.dorronex.tv_erge.network;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorronex.tv_erge.util.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * @desc: 描述： 管理网络框架配置
 */
public class RetrofitManager {
    //管理单例
    private static RetrofitManager normalInstance;
    private static RetrofitManager upLoadInstance;

    public static final String TYPE_UPLOAD = "type_upload";
    public static final String TYPE_NORMAL = "type_normal";
    private Retrofit mRetrofit;

    private static String mURL = ApiConfig.BASE_URL;

    //超时
    private static final int DEFAULT_TIME_OUT = 5;   //超时时间5s
    //设置读取超时时间
    private static final int DEFAULT_READ_TIME_OUT = 10;

    private RetrofitManager(String baseUrl) {
        ObjectMapper mapper = new ObjectMapper();
        // With field visibility ANY, response classes bind their fields directly, whether public
        // or private, without needing getters or setters.
        mapper.setVisibility(PropertyAccessor.FIELD,
                JsonAutoDetect.Visibility.ANY);
        // Extra JSON keys sent by the server are skipped instead of failing the whole parse.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        //创建OKHttpClient，设置参数
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //超时设置
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        // The write timeout shares the 10 s read value, not the 5 s connect value.
        builder.writeTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);

        //添加公共请求拦截器，若有公共的参数需要添加，就可使用
        builder.addInterceptor(
                new HttpCommonInterceptor.Builder().build());

        // Retrofit.Builder requires a base URL, and the one given here is the only base URL this
        // instance ever uses.
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //添加RxJava
                .addConverterFactory(JacksonConverterFactory.create(mapper)) //添加jackson
                .baseUrl(baseUrl)
                .build();
        LogUtil.LOGD("okh","BaseUrl:"+baseUrl);
    }

    //获取单例
    public static RetrofitManager getInstance(String type) {
        // Any type other than TYPE_UPLOAD, including an unrecognised string, gets the normal
        // instance. A null type throws a NullPointerException on this equals call.
        if (type.equals(TYPE_UPLOAD)) {
            if (upLoadInstance == null) {
                upLoadInstance = new RetrofitManager(ApiConfig.UPLOAD_URL);
            }
            return upLoadInstance;
        } else {
            if (normalInstance == null) {
                normalInstance = new RetrofitManager(ApiConfig.BASE_URL);
            }
            return normalInstance;
        }

    }

    /**
     * 获取对应的Service
     *
     * @param service Service 的 class
     */
    public <T> T create(Class<T> service) {
        // Each call returns a new proxy, but every proxy made here shares this instance's client,
        // converter and base URL.
        return mRetrofit.create(service);
    }

}
