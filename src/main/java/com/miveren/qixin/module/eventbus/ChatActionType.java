/*
 * The two kinds of chat list change carried by ChatEvent.
 */
package com.miveren.qixin.module.eventbus;

/**
 * 聊天消息的变化：添加或移除
 */
public enum ChatActionType {
    ADD,
    REMOVE
}
