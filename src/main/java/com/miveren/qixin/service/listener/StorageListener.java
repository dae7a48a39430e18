/*
 * Reports the outcome of a storage operation: success, or failure with a message.
 */
package com.miveren.qixin.service.listener;

/**
 * 存储目录操作（例如清理）结果回调，失败时带上原因
 */
public interface StorageListener {

    void onSuccess();

    void onFailed(String msg);
}
