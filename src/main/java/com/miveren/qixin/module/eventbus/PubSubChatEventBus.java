/*
 * Event payload combining a result kind, a ChatEvent and the message's table id; all three are set
 * once in the constructor and only read afterwards.
 */
package com.miveren.qixin.module.eventbus;

/**
 * 公众号聊天消息变化事件，tableId 为消息在数据库中的ID
 */
public class PubSubChatEventBus {

    private EventType eventType;
    private ChatEvent chatEvent;
    private long tableId;

    public PubSubChatEventBus(EventType eventType, ChatEvent chatEvent, long tableId) {
        this.eventType = eventType;
        this.chatEvent = chatEvent;
        this.tableId = tableId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public ChatEvent getChatEvent() {
        return chatEvent;
    }

    public long getTableId() {
        return tableId;
    }
}
