package com.miveren.qixin.service.im.engine.interfaces.message;

import com.miveren.qixin.service.im.RuixinMessage;

/**
 * 具体IM的消息和 RuixinMessage 之间的转换
 *
 * @param <T> 具体IM的消息类型
 */
public interface IMessageAdapter<T> {

    /**
     * 具体IM的消息转换为 RuixinMessage
     */
    RuixinMessage toLocal(T message);

    /**
     * RuixinMessage 转换为具体IM的消息
     */
    T fromLocal(RuixinMessage message, RuixinMessage.RuixinConversationType conversationType);
}
