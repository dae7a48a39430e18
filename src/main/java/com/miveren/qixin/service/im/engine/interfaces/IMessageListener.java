package com.miveren.qixin.service.im.engine.interfaces;

import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;

/**
 * 收到的消息按过滤器分发给各模块的拦截器
 */
public interface IMessageListener<T> {

    /**
     * 注册消息处理，filter 接受的消息交给 interceptor
     */
    void addMessageListener(IMessageInterceptor<T> interceptor, IMessageFilter<T> filter);

    /**
     * 取消 interceptor 的注册
     */
    void removeMessageListener(IMessageInterceptor<T> interceptor);
}
