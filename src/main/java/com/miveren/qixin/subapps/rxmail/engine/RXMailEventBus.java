/*
 * Mutable holder for a single int event type, which is 0 until setEventType is called.
 */
package com.miveren.qixin.subapps.rxmail.engine;

/**
 * 邮件事件，eventType 为事件类型
 */
public class RXMailEventBus {

    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
