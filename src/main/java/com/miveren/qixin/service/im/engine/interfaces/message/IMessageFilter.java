/*
 * Predicate that decides which messages reach the paired interceptor.
 */
package com.miveren.qixin.service.im.engine.interfaces.message;

/**
 * 消息过滤器，返回 true 的消息才交给对应的拦截器处理
 */
public interface IMessageFilter<T> {

    boolean accept(T message);
}
