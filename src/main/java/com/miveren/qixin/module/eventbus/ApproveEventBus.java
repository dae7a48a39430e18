package com.miveren.qixin.module.eventbus;

/**
 * @describe 审批事件总线
 */
public class ApproveEventBus {
}
