package com.miveren.qixin.service.im.engine.interfaces;

/**
 * IM连接服务器的结果回调
 */
public interface IRuixinIMInitialListener {

    /**
     * 连接成功
     */
    void onInitialized();

    /**
     * token 无效，需要重新获取
     */
    void onTokenIncorrect();

    /**
     * 连接失败
     */
    void onError(int errorCode, String errorMsg);
}
