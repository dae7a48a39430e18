/*
 * Callback that handles each message its paired filter accepts.
 */
package com.miveren.qixin.service.im.engine.interfaces.message.filter;

/**
 * 收到消息后的处理，只会收到对应 IMessageFilter 接受的消息
 */
public interface IMessageInterceptor<T> {

    void onProcess(T message);
}
