/*
 * Wraps an IM engine for connection handling. init registers the engine's result and status
 * callbacks, startConnect announces the attempt and then connects, and status changes are
 * translated into IRuixinConnectionStateListener events. Bind a listener with
 * bindConnectionStateListener before startConnect, because events raised while none is bound are
 * dropped. Error closures carry a RuixinConnectionResult and an Exception holding its message.
 */
package com.miveren.qixin.service.manager.engine.connection;

import android.content.Context;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinConnectionStatusListener;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIMInitialListener;
import com.miveren.rfutils.utils.LogUtils;

/**
 * IM连接管理：初始化IM引擎，连接、断开、注销，
 * 并把IM的连接状态转换为 IRuixinConnectionStateListener 的事件。
 */
public class RongConnectionManager {

    private static final String TAG = "IM_Connection";

    private IRuixinIM<RuixinMessage> im;
    private IRuixinConnectionStateListener connectionStateListener;

    /**
     * Takes a raw IRuixinIM and stores it unchecked as IRuixinIM<RuixinMessage>, so the engine
     * passed in must deliver RuixinMessage.
     */
    public RongConnectionManager(IRuixinIM im) {
        this.im = im;
    }

    /**
     * 初始化IM引擎，注册连接结果和连接状态的监听
     */
    public void init(Context context) {
        im.initial(context, new IRuixinIMInitialListener() {
            @Override
            public void onInitialized() {
                // 连接成功由状态 CONNECTED 通知
                LogUtils.iTag(TAG, "IM initialized");
            }

            @Override
            public void onTokenIncorrect() {
                // token无效由状态 TOKEN_INCORRECT 通知
                LogUtils.eTag(TAG, "IM token incorrect");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Connection failures reported here become error closures that carry the engine's
                // own code and message.
                LogUtils.eTag(TAG, "IM connect error: " + errorCode + " " + errorMsg);
                closedOnError(new RuixinConnectionResult(errorCode, errorMsg));
            }
        }, new IRuixinConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                LogUtils.iTag(TAG, "connection status: " + connectionStatus);
                // The listener is read once into a local, so a concurrent rebind cannot change it
                // between the null check and the call.
                IRuixinConnectionStateListener listener = connectionStateListener;
                if (listener == null) {
                    return;
                }
                switch (connectionStatus) {
                    case CONNECTED:
                        listener.connected();
                        break;
                    case DISCONNECTED:
                        listener.connectionClosed();
                        break;
                    case KICKED_OFFLINE_BY_OTHER_CLIENT:
                        // Closure codes used: kickoff 3, authentication error 4, network
                        // unavailable -1, server invalid 5. CONNECTING raises no event.
                        closedOnError(RuixinConnectionResult.kickoff);
                        break;
                    case TOKEN_INCORRECT:
                        closedOnError(RuixinConnectionResult.authError);
                        break;
                    case NETWORK_UNAVAILABLE:
                        closedOnError(new RuixinConnectionResult(-1, "网络不可用"));
                        break;
                    case SERVER_INVALID:
                        closedOnError(new RuixinConnectionResult(5, "服务器异常"));
                        break;
                    case CONNECTING:
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops all events.
     */
    public void bindConnectionStateListener(IRuixinConnectionStateListener listener) {
        this.connectionStateListener = listener;
    }

    /**
     * 用IM token 连接IM服务器
     */
    public void startConnect(String userId, String token) {
        IRuixinConnectionStateListener listener = connectionStateListener;
        if (listener != null) {
            listener.connectionCreated();
        }
        // connectionCreated fires before connect, so it comes before any status event this call
        // causes.
        im.connect(userId, token);
    }

    /**
     * 断开连接，不注销
     */
    public void cancelConnect() {
        im.disconnect();
    }

    /**
     * 注销IM
     */
    public void logout() {
        im.logout();
    }

    /**
     * 当前的IM连接
     */
    public IRuixinIM<RuixinMessage> getConnection() {
        return im;
    }

    private void closedOnError(RuixinConnectionResult result) {
        IRuixinConnectionStateListener listener = connectionStateListener;
        if (listener != null) {
            // The Exception wraps only the result's message, so the code is available only through
            // result.
            listener.connectionClosedOnError(result, new Exception(result.getMessage()));
        }
    }
}
