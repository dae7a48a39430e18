/*
 * Mutable holder for one account event, filled through setters. Which fields are meaningful
 * depends on eventType, as the class comment describes.
 */
package com.miveren.qixin.module.eventbus;

import com.miveren.qixin.service.manager.RuixinAccountManager;

import java.util.Map;

/**
 * 账号事件。
 * eventType：0 登录成功，1 失败（eventValue 1 连接IM服务器失败，2 登录失败），5 需要修改密码（eventError 带原因）
 */
public class AccountEventBus {

    /**
     * One of the codes listed in the class comment, e.g. 5 for password change.
     */
    private int eventType;
    /**
     * Sub-reason that refines eventType, e.g. 2 for login failure.
     */
    private int eventValue;
    /**
     * Numeric error code for a failure event.
     */
    private int errCode;
    /**
     * Text describing the failure, for display or logging.
     */
    private String errMessage;
    /**
     * How the account manager is to respond to this outcome.
     */
    private RuixinAccountManager.AuthStrategy strategy;
    /**
     * Details for a password-change event, keyed by String.
     */
    private Map<String, Object> eventError;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventValue() {
        return eventValue;
    }

    public void setEventValue(int eventValue) {
        this.eventValue = eventValue;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public RuixinAccountManager.AuthStrategy getStrategy() {
        return strategy;
    }

    public void setStrategy(RuixinAccountManager.AuthStrategy strategy) {
        this.strategy = strategy;
    }

    public Map<String, Object> getEventError() {
        return eventError;
    }

    public void setEventError(Map<String, Object> eventError) {
        this.eventError = eventError;
    }
}
