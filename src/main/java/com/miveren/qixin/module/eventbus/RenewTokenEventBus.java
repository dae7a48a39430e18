/*
 * Carries the renewed token string, set once and exposed only through getToken.
 */
package com.miveren.qixin.module.eventbus;

/**
 * token 更新事件（粘性），带新的token
 */
public class RenewTokenEventBus {

    private String token;

    public RenewTokenEventBus(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
