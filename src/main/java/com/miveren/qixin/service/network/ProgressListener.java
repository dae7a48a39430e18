package com.miveren.qixin.service.network;

/**
 * 上传进度监听
 */
public interface ProgressListener {

    /**
     * @param bytesWritten  已写出的字节数
     * @param contentLength 总字节数，未知时为 -1
     * @param done          是否已全部写出
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
