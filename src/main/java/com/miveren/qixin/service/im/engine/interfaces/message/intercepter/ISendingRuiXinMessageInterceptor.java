package com.miveren.qixin.service.im.engine.interfaces.message.intercepter;

/**
 * 发送消息拦截器，和一个 IMessageFilter 一起注册到 IRuixinIM
 */
public interface ISendingRuiXinMessageInterceptor {
}
