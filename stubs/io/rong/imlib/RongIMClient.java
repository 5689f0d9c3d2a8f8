// Stand-in for the RongCloud IM SDK's client (io.rong.imlib.RongIMClient; the SDK is not served).
// No IM service is rebuilt: connect reports through its callback that it cannot connect, queries
// report that the client is not connected, and sends report failure through their callback.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static ConnectionStatusListener connectionStatusListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * There is no IM server: the listener hears NETWORK_UNAVAILABLE and the callback gets
     * RC_NET_UNAVAILABLE.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
        }
        if (callback != null) {
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
        }
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public void logout() {
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (callback != null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        if (callback != null) {
            callback.onError(message, ErrorCode.IPC_DISCONNECT);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        if (callback != null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
        }
    }

    public void getUnreadCount(Conversation.ConversationType[] types, ResultCallback<Integer> callback) {
        if (callback != null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback<T> extends ResultCallback<T> {

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            SERVER_INVALID(5, "Server invalid.");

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

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public enum ErrorCode {
        IPC_DISCONNECT(-2, "IPC is not connected"),
        UNKNOWN(-1, "unknown"),
        RC_NET_CHANNEL_INVALID(30001, "Socket does not exist"),
        RC_NET_UNAVAILABLE(30002, "Socket connection is unavailable"),
        RC_CONN_USER_BLOCKED(31009, "User blocked");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }
}
