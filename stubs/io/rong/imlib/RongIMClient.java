// Stand-in for the RongCloud IM SDK (not served), written from its callers. It works in-process,
// with no network: connect(token) succeeds for a non-empty token and reports CONNECTING and then
// CONNECTED through the status listener (TOKEN_INCORRECT for an empty token). The user a token
// stands for is the text before its first '@' (the whole token when it has none). sendMessage
// calls the sender's onAttached and onSuccess and, when the target is the connected user, hands a
// copy decoded from content.encode() through its registered type to the receive listener.
// getUnreadCount counts the received messages whose @MessageTag flag is ISCOUNTED. disconnect()
// and logout() report DISCONNECTED; logout() also forgets the user and the received messages.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static final Map<Class<? extends MessageContent>, MessageTag> messageTypes = new ConcurrentHashMap<>();
    private static volatile OnReceiveMessageListener receiveMessageListener;
    private static volatile ConnectionStatusListener connectionStatusListener;

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int unreadCount;

    /**
     * Nothing to set up: the stand-in keeps its state in this process.
     */
    public static void init(Context context, String appKey) {
    }

    /**
     * There is no navigation or file server behind the stand-in.
     */
    public static void setServerInfo(String naviServer, String fileServer) {
    }

    public static void setStatisticDomain(String domain) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        messageTypes.put(type, tag);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
        return INSTANCE;
    }

    private void doConnect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        int at = token.indexOf('@');
        String userId = at < 0 ? token : token.substring(0, at);
        synchronized (this) {
            if (!userId.equals(currentUserId)) {
                unreadCount = 0;
            }
            currentUserId = userId;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(userId);
        }
    }

    public void disconnect() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        synchronized (this) {
            currentUserId = null;
            unreadCount = 0;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        String sender;
        synchronized (this) {
            sender = status == ConnectionStatusListener.ConnectionStatus.CONNECTED ? currentUserId : null;
        }
        if (sender == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        message.setSenderUserId(sender);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setUId(UUID.randomUUID().toString());
        if (callback != null) {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
        if (sender.equals(message.getTargetId())) {
            receive(message);
        }
    }

    public void getUnreadCount(ResultCallback<Integer> callback) {
        int count;
        synchronized (this) {
            count = unreadCount;
        }
        callback.onSuccess(count);
    }

    /**
     * The receiving side gets its own copy: a content of a registered type is rebuilt from its
     * encoded bytes, as it would be after travelling through a server.
     */
    private void receive(Message sent) {
        MessageContent content = sent.getContent();
        MessageTag tag = content == null ? null : messageTypes.get(content.getClass());
        if (tag != null) {
            try {
                content = content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(content.getClass().getName() + " cannot be decoded", e);
            }
        }
        Message received = Message.obtain(sent.getTargetId(), sent.getConversationType(), content);
        received.setSenderUserId(sent.getSenderUserId());
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSentTime(sent.getSentTime());
        received.setUId(sent.getUId());
        if (tag != null && (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            synchronized (this) {
                unreadCount++;
            }
        }
        OnReceiveMessageListener listener = receiveMessageListener;
        if (listener != null) {
            listener.onReceived(received, 0);
        }
    }

    /**
     * Reports a change only; listeners are called outside the lock.
     */
    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        synchronized (this) {
            if (status == newStatus) {
                return;
            }
            status = newStatus;
        }
        ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(newStatus);
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connected."),
            CONNECTING(1, "Connecting."),
            DISCONNECTED(2, "Disconnected."),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Logged in on another device."),
            TOKEN_INCORRECT(4, "Token is incorrect."),
            SERVER_INVALID(5, "Server is invalid.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public enum ErrorCode {
        NOT_CONNECTED(30001, "Not connected.");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {

        public abstract void onTokenIncorrect();
    }
}
