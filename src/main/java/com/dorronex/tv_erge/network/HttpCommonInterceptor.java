package com.dorronex.tv_erge.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The place for parameters common to every request. None are set, so requests pass as they are.
 */
public class HttpCommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static class Builder {
        public HttpCommonInterceptor build() {
            return new HttpCommonInterceptor();
        }
    }
}
