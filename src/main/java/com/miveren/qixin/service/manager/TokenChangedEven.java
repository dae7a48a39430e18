package com.miveren.qixin.service.manager;

/**
 * token 变化事件（EventBus）：LOGIN 登录获得新token，FRESH 刷新了token
 */
public enum TokenChangedEven {
    LOGIN,
    FRESH
}
