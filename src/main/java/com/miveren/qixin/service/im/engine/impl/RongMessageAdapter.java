/*
 * Converts between Rong Message objects and RuixinMessage. toLocal copies the unique ID, sender,
 * target and sent time and derives direction and status, while fromLocal builds an outgoing Rong
 * message from the recipient, the conversation type and the body.
 */
package com.miveren.qixin.service.im.engine.impl;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageAdapter;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 融云消息 Message 和 RuixinMessage 之间的转换
 */
public class RongMessageAdapter implements IMessageAdapter<Message> {

    /**
     * 不是 RongMessageBody 的消息内容转换后 msgBody 为 null
     */
    @Override
    public RuixinMessage toLocal(Message message) {
        RuixinMessage ruixinMessage = new RuixinMessage();
        ruixinMessage.setMsgid(message.getUId());
        ruixinMessage.setFrom(message.getSenderUserId());
        ruixinMessage.setTo(message.getTargetId());
        ruixinMessage.setMsgServerTime(message.getSentTime());
        // Only RECEIVE maps to a received message; any other direction is treated as one of our
        // own messages that was sent successfully.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            ruixinMessage.setmDirection(RuixinMessage.Direction.RECEIVE);
            ruixinMessage.setmMsgStatus(RuixinMessage.MsgStatus.RECEIVED);
        } else {
            ruixinMessage.setmDirection(RuixinMessage.Direction.SEND);
            ruixinMessage.setmMsgStatus(RuixinMessage.MsgStatus.SENDSUCCESS);
        }
        MessageContent content = message.getContent();
        if (content instanceof RongMessageBody) {
            ruixinMessage.setMsgBody((RongMessageBody) content);
        }
        return ruixinMessage;
    }

    /**
     * 发给 message 的接收方 to，会话类型按数值对应
     */
    @Override
    public Message fromLocal(RuixinMessage message, RuixinMessage.RuixinConversationType conversationType) {
        // The conversation type is matched by numeric value, so both enums must keep the same
        // numbering; the body goes out as the Rong message content.
        return Message.obtain(message.getTo(),
                Conversation.ConversationType.setValue(conversationType.getValue()),
                message.getMsgBody());
    }
}
