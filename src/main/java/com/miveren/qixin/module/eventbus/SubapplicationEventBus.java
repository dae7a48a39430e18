package com.miveren.qixin.module.eventbus;

/**
 * 子应用数据变化事件，收到后重新加载子应用列表
 */
public class SubapplicationEventBus {
}
