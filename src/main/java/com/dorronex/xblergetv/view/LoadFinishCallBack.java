/*
 * Callback interface for signalling that a data load has finished, with the result passed as an
 * untyped Object.
 */
package com.dorronex.xblergetv.view;

/**
 * @see 统一数据加载完成回调通知
 *
 */
public interface LoadFinishCallBack {
    public void loadFinish(Object object);
}
