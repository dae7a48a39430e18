package com.miveren.qixin.module.eventbus;

/**
 * 刷新首页事件
 */
public class RefreshPBMainEventBus {
}
