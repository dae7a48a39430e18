package com.miveren.qixin.utils.interfaces;

/**
 * 带进度的异步操作回调：onProgress 报告进度，最后以 onResult 或 onError 结束
 */
public interface IProcessListener<T> {

    /**
     * @param progress 已完成的量
     * @param total    总量
     * @param done     是否已完成
     */
    void onProgress(long progress, long total, boolean done);

    void onError(int errCode, String error);

    void onResult(T result);
}
