/*
 * Contract for a view that takes the presenter of type T that drives it.
 */
package com.dorronex.tv_erge.view;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
