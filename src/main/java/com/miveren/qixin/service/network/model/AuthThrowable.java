package com.miveren.qixin.service.network.model;

import com.miveren.qixin.service.manager.RuixinAccountManager;

/**
 * 登录认证失败。直接继承 Throwable 而不是 Exception，
 * 因此 AuthApi 在 catch (Exception) 中抛出的 AuthThrowable 不会被同一个 catch 截住
 */
public class AuthThrowable extends Throwable {

    private RuixinAccountManager.AuthStrategy strategy;

    private int code;

    public AuthThrowable(RuixinAccountManager.AuthStrategy strategy, int code, String message) {
        super(message);
        this.strategy = strategy;
        this.code = code;
    }

    public RuixinAccountManager.AuthStrategy getStrategy() {
        return strategy;
    }

    public int getCode() {
        return code;
    }
}
