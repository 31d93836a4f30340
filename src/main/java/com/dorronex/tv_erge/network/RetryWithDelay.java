/*
 * Turns the error stream that retryWhen supplies into retry signals. Each error becomes either a
 * single timer emission, which makes the source resubscribe, or an error that ends the stream.
 */
package com.dorronex.tv_erge.network;

import com.dorronex.tv_erge.util.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes up to maxRetries times, delayMs after each error; the error after
 * the last retry goes on to the subscriber.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final String TAG = "RetryWithDelay";
    private final int maxRetries;
    private final int delayMs;
    /**
     * Never reset, so one instance grants maxRetries retries over its whole life, not per run of
     * errors.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMs) {
        this.maxRetries = maxRetries;
        this.delayMs = delayMs;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // Pre-increment: with maxRetries 2, the first and second errors each get a timer
                // and the third is passed on.
                if (++retryCount <= maxRetries) {
                    LogUtil.LOGD(TAG, "retry " + retryCount + " in " + delayMs + " ms: " + throwable.getMessage());
                    return Observable.timer(delayMs, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
