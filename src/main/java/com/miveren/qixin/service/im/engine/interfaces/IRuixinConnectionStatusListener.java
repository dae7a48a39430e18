package com.miveren.qixin.service.im.engine.interfaces;

/**
 * IM连接状态监听，具体IM的状态先转换为 ConnectionStatus
 */
public interface IRuixinConnectionStatusListener {

    void onChanged(ConnectionStatus connectionStatus);

    enum ConnectionStatus {
        CONNECTED,//已连接
        CONNECTING,//连接中
        DISCONNECTED,//已断开
        KICKED_OFFLINE_BY_OTHER_CLIENT,//在其他设备登录，被踢下线
        NETWORK_UNAVAILABLE,//网络不可用
        SERVER_INVALID,//服务器异常
        TOKEN_INCORRECT//token无效
    }
}
