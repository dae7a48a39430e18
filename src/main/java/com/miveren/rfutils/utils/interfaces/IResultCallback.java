/*
 * Callback for an async operation: a result on success, or an error code and message.
 */
package com.miveren.rfutils.utils.interfaces;

/**
 * 异步结果回调
 */
public interface IResultCallback<T> {

    void onResult(T result);

    void onError(int code, String msg);
}
