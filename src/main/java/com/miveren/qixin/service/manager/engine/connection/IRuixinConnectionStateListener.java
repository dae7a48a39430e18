package com.miveren.qixin.service.manager.engine.connection;

/**
 * IM连接过程的事件
 */
public interface IRuixinConnectionStateListener {

    /**
     * 开始建立连接
     */
    void connectionCreated();

    /**
     * 连接成功
     */
    void connected();

    /**
     * 连接正常关闭
     */
    void connectionClosed();

    /**
     * 连接异常关闭，result 为原因（例如 {@link RuixinConnectionResult#kickoff}）
     */
    void connectionClosedOnError(RuixinConnectionResult result, Exception exception);
}
