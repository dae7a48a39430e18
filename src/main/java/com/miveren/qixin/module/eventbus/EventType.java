/*
 * Result kinds carried by chat events; SUCCESS is the only value.
 */
package com.miveren.qixin.module.eventbus;

/**
 * 事件结果
 */
public enum EventType {
    SUCCESS
}
