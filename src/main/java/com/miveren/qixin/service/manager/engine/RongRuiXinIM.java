/*
 * Adapts the Rong IM client to the app's RuixinIM interface. initial sets the servers, push
 * channels, SDK app key and a custom message type, then registers listeners. The message listener
 * converts incoming Rong messages through the lazily created RongMessageAdapter and passes them to
 * the dispatcher. connect reports its login outcome only to the listener stored by initial, so
 * without initial that outcome is only logged. sendMessage wraps the SDK callback in an Observable
 * so that sends can be retried. Connection states are translated into the app's own enum, and
 * unInitial detaches the listeners and drops the stored listener.
 */
package com.miveren.qixin.service.manager.engine;

import android.content.Context;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.im.IMConfiguration;
import com.miveren.qixin.service.im.RuixinIM;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.impl.RongMessageAdapter;
import com.miveren.qixin.service.im.engine.impl.RongMessageBody;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinConnectionStatusListener;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIMInitialListener;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageAdapter;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.rx.RetryWithDelay;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.rong.imkit.RongCallService;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.push.RongPushClient;

/**
 * 融云IM引擎
 */

public class RongRuiXinIM extends RuixinIM<RuixinMessage> {


    private static final String TAG = "IM_Log";

    private static RongRuiXinIM Instance;


    private static Object instanceLOCK = new Object();


    /**
     * Set by initial and cleared by unInitial. connect's callbacks check it for null, so login
     * results that arrive after unInitial are only logged.
     */
    private IRuixinIMInitialListener initialListener;

    /**
     * Supplies the navigation and file server addresses that initial applies and logs.
     */
    private IMConfiguration imConfiguration = new IMConfiguration();


    /**
     * Within this class it is read only through getAdapter, so the null checks there guard every
     * use.
     */
    private RongMessageAdapter messageAdapter;

    private static Object adapterLOCK = new Object();

    /**
     * 返回消息转换器
     *
     * @return IMessageAdapter<Message>
     */
    public IMessageAdapter<Message> getAdapter() {
        // The unlocked check skips locking once the adapter exists. The locked check stops two
        // threads that both saw null from each creating an adapter.
        if (messageAdapter == null) {
            synchronized (adapterLOCK) {
                if (messageAdapter == null) {
                    messageAdapter = new RongMessageAdapter();
                }
            }
        }
        return messageAdapter;
    }


    @Override
    public void initial(Context context, IRuixinIMInitialListener callback, IRuixinConnectionStatusListener connectionStatusListener) {

        LogUtils.i(TAG, "开始初始化融云IM");
        // Customized party builds skip overriding the servers, but the addresses are still logged
        // below.
        if (!AppConfig.APP_EVIROMENT_CUSTOMIZATION_PARTY) {
            RongIMClient.setServerInfo(imConfiguration.getNaviServerAddr(), imConfiguration.getFileServerAddr());
        }
        LogUtils.i(TAG, "NaviServerAddr:" + imConfiguration.getNaviServerAddr() + " FileServerAddr:" + imConfiguration.getFileServerAddr());


        //按运行环境选择小米推送配置
        String miProd_RC_app_id = "YOUR_MI_APP_ID";
        String miProd_RC_app_key = "YOUR_MI_APP_KEY";

        // The PARTYPRIVATE, CHINAPOST, HR and CNPC_OA branches are empty and keep the initial
        // pair. PARTYBUILD, PARTYCLOUD and MXCLOUD get their own pair, and any other environment
        // takes the pair from AppConfig.
        if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD) {
            miProd_RC_app_id = "YOUR_MI_APP_ID_105";
            miProd_RC_app_key = "YOUR_MI_APP_KEY_105";
        } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD) {
            miProd_RC_app_id = "YOUR_MI_APP_ID_106";
            miProd_RC_app_key = "YOUR_MI_APP_KEY_106";
        } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE) {
        } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST) {
        } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_HR) {
        } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA) {
        } else if (AppConfig.APP_EVIROMENT == AppConfig.APP_MXCLOUD) {
            miProd_RC_app_id = "YOUR_MI_APP_ID_111";
            miProd_RC_app_key = "YOUR_MI_APP_KEY_111";
        } else {
            miProd_RC_app_id = AppConfig.MI_APP_ID;
            miProd_RC_app_key = AppConfig.MI_APP_KEY;
        }

        // Mi push is registered with the application context, while registerHWPush uses the
        // context passed in.
        RongPushClient.registerMiPush(RuixinApp.getInstance().getApplicationContext(), miProd_RC_app_id, miProd_RC_app_key);
        RongPushClient.registerHWPush(context);

        // Both branches init with the same app key; only non-customized builds also set the
        // statistics domain.
        if (AppConfig.APP_EVIROMENT_CUSTOMIZATION_PARTY) {
            RongIMClient.init(context, GlobalConfig.RC_APP_KEY);
        } else {
            RongIMClient.init(context, GlobalConfig.RC_APP_KEY);

            //设置统计服务地址
            RongIMClient.setStatisticDomain(GlobalConfig.RC_API_HOST);
        }


        //注册消息类型
        try {
            // If registration throws, the exception is printed and initialization carries on with
            // the listeners below.
            RongIMClient.registerMessageType(RongMessageBody.class);
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }


        //注册消息监听
        RongIMClient.setOnReceiveMessageListener((message, left) -> {

            LogUtils.i(TAG, "注册消息监听", message.getContent().toString(), left + "");
            // Every incoming message is converted first. Messages without a body, domain or event
            // return false and are never dispatched. The SDK's remaining count `left` is stored on
            // the message before dispatch.
            RuixinMessage ruixinMessage = getAdapter().toLocal(message);
            if (ruixinMessage.getMsgBody() == null
                    || ruixinMessage.getMsgBody().getDomain() == null
                    || ruixinMessage.getMsgBody().getEvent() == null) {
                return false;
            }
            ruixinMessage.setUnReceiveMsgCount(left);

            dispatcher.dispatch(ruixinMessage);
            return true;
        });

        //注册连接状态监听
        RongIMClient.setConnectionStatusListener(connectionStatus -> {
            LogUtils.i(TAG, "Connection: " + connectionStatus.getMessage());
            // Each status change is translated by connectionStatusFromRong before it reaches the
            // listener given to initial.
            connectionStatusListener.onChanged(connectionStatusFromRong(connectionStatus));
        });
        // Stored after both listeners are registered; connect's login callbacks read it.
        this.initialListener = callback;

        // The call service is set up last, after the IM client has been initialized.
        RongCallService.onInit(context);
        RongCallService.setEngineServerInfo();
    }

    @Override
    public void unInitial() {
        //解除注册
        RongIMClient.setOnReceiveMessageListener(null);
        RongIMClient.setConnectionStatusListener(null);
        // Clearing this stops later connect callbacks from reaching the old initial listener.
        initialListener = null;
    }

    /**
     * 连接IM服务器
     *
     * @param userId
     * @param token
     */
    @Override
    public void connect(String userId, String token) {
        LogUtils.i(TAG, "start login: userId " + userId);
        // userId is only logged, and the login uses the token alone. onTokenIncorrect, onSuccess
        // and onError are forwarded to the initial listener's onTokenIncorrect, onInitialized and
        // onError.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtils.e(TAG, "login: onTokenIncorrect");
                if (initialListener != null) {
                    initialListener.onTokenIncorrect();
                }
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i(TAG, "login: success " + s);
                if (initialListener != null) {
                    initialListener.onInitialized();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.e(TAG, "login: onError " + errorCode.getMessage());
                if (initialListener != null) {
                    initialListener.onError(errorCode.getValue(), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 断开与IM服务器的连接
     */
    @Override
    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /**
     * 注销登录IM
     */
    @Override
    public void logout() {
        //注销
        RongIMClient.getInstance().logout();
    }

    /**
     * 发送消息
     *
     * @param message     消息，RuixinMessage
     * @param pushContent 推送的内容
     * @param pushData    接收消息的内容
     * @param listener    消息发送监听
     */
    @Override
    public void sendMessage(RuixinMessage message, String pushContent, String pushData,
                            RuixinMessage.RuixinConversationType conversationType, IProcessListener<RuixinMessage> listener) {

        // Observable.create runs its body on each subscription, so every retry set up below
        // converts and sends the message again. onSuccess emits the Message returned by the SDK.
        // An SDK error becomes a Throwable that carries only the error message, so its code is
        // lost.
        Observable<Message> observable = Observable.create(e -> RongIMClient
                .getInstance()
                .sendMessage(getAdapter().fromLocal(message, conversationType), pushContent, pushData, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        // The message is emitted only once the server accepts it, so
                        // listener.onResult fires from onSuccess.
                    }

                    @Override
                    public void onSuccess(Message message) {
                        e.onNext(message);
                        e.onComplete();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        e.onError(new Throwable(errorCode.getMessage()));
                    }
                }));

        // On success the listener receives the sent message converted back to RuixinMessage. A
        // final failure is reported with code -1 and the error text. With a null listener, both
        // outcomes are dropped and the failure is not logged.
        observable.retryWhen(new RetryWithDelay(1, 2000)).
                subscribe(sentMessage -> {
                    if (listener != null) {
                        listener.onResult(getAdapter().toLocal(sentMessage));
                    }
                }, throwable -> {
                    if (listener != null) {
                        LogUtils.e(TAG, "send message " + message.getMsgBody() + "\n fail: " + throwable.getMessage());
                        listener.onError(-1, throwable.getMessage());
                    }
                });
    }

    /**
     * 返回群管理对象
     *
     * @return IRuixinGroupApi
     */
    @Override
    public IRuixinGroupApi getRuiXinGroupManager() {
        // Group operations go through the REST API rather than the IM client.
        return RestfulApi.getInstance().getGroupManager();
    }

    /**
     * 获取未读消息数量
     *
     * @param resultCallback callback
     */
    @Override
    public void getUnreadMessageCount(IResultCallback<Integer> resultCallback) {
        // The count comes back asynchronously, and with a null callback the result or error is
        // discarded.
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (resultCallback != null) {
                    resultCallback.onResult(integer);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode.getValue(), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * IM是否已经就绪，可以发送消息
     *
     * @return bool
     */
    @Override
    public boolean isReady() {
        // Returns true only in the CONNECTED state, so CONNECTING and every other state give
        // false.
        return RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * 是否已经经过认证
     *
     * @return bool
     */
    @Override
    public boolean isAuthenticated() {
        // Uses the same CONNECTED check as isReady.
        return RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Maps on the SDK status's numeric value; for example, 3 gives KICKED_OFFLINE_BY_OTHER_CLIENT.
     * -1 and any unlisted value, such as 7, both become NETWORK_UNAVAILABLE.
     */
    private IRuixinConnectionStatusListener.ConnectionStatus connectionStatusFromRong(RongIMClient.ConnectionStatusListener.ConnectionStatus rongStatus) {
        switch (rongStatus.getValue()) {
            case 0:
                return IRuixinConnectionStatusListener.ConnectionStatus.CONNECTED;
            case 1:
                return IRuixinConnectionStatusListener.ConnectionStatus.CONNECTING;
            case 2:
                return IRuixinConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            case 3:
                return IRuixinConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
            case 4:
                return IRuixinConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
            case 5:
                return IRuixinConnectionStatusListener.ConnectionStatus.SERVER_INVALID;
            case -1:
                return IRuixinConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
            default:
                return IRuixinConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;
        }
    }
}
