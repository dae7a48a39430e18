/*
 * Immutable chat change event that pairs an action with a list position.
 */
package com.miveren.qixin.module.eventbus;

/**
 * 聊天消息变化：动作和位置（-1 表示不指定位置）
 */
public class ChatEvent {

    private ChatActionType actionType;
    /**
     * Index of the affected item, or -1 when no position is meant.
     */
    private int position;

    public ChatEvent(ChatActionType actionType, int position) {
        this.actionType = actionType;
        this.position = position;
    }

    public ChatActionType getActionType() {
        return actionType;
    }

    public int getPosition() {
        return position;
    }
}
