/*
 * Lifecycle pair: subscribe starts a presenter's work, and unsubscribe cancels its pending
 * requests.
 */
package com.dorronex.tv_erge.presenter;

public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
