/*
 * Reports the outcome of clearing cache: success, or failure with a message.
 */
package com.miveren.qixin.service.listener;

/**
 * 清除缓存结果回调，失败时带上原因
 */
public interface ClearCacheListener {

    void onSuccess();

    void onFailed(String msg);
}
