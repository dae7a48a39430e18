/*
 * Event carrying whether the IM connection is up, set once in the constructor.
 */
package com.miveren.qixin.module.eventbus;

/**
 * IM连接状态事件（粘性）
 */
public class IMConnectionEvent {

    private boolean connected;

    public IMConnectionEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
