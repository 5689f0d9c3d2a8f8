// Stand-in for the RongCloud IM SDK's client (io.rong.imlib.RongIMClient; the SDK is not served).
// A small working replacement: it talks to the IM service stand-in of this process
// (com.dorvinia.lizhifm.stubserver.ImServiceStandIn), whose tokens the backend stand-in issues
// (op 1542). connect takes only an issued token; sent messages are stored there and handed to
// the receiving user's listener (now, or on that user's next connect); queries answer from what
// is stored. With no IM service running, connect reports the network unavailable.
package io.rong.imlib;

import com.dorvinia.lizhifm.stubserver.ImServiceStandIn;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener receiveMessageListener;

    private ImServiceStandIn service;
    private long userId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    /** This client's link to the service: messages for its user go to the receive listener. */
    private final ImServiceStandIn.Connection connection = new ImServiceStandIn.Connection() {
        @Override
        public void deliver(Message message, int left) {
            OnReceiveMessageListener listener = receiveMessageListener;
            if (listener != null) {
                listener.onReceived(message, left);
            }
        }
    };

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Connects the user the token was issued to: the callback gets the user id, then stored
     * messages not yet delivered reach the receive listener. A token the service never issued
     * gets onTokenIncorrect; no service running gets RC_NET_UNAVAILABLE.
     */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        ImServiceStandIn service = ImServiceStandIn.serving();
        if (service == null) {
            INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            if (callback != null) {
                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            }
            return INSTANCE;
        }
        Long user = service.userOf(token);
        if (user == null) {
            INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return INSTANCE;
        }
        INSTANCE.service = service;
        INSTANCE.userId = user;
        INSTANCE.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(String.valueOf(user));
        }
        service.connect(user, INSTANCE.connection);
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** Disconnects; later messages for the user wait on the service. */
    public void logout() {
        if (service != null) {
            service.disconnect(userId, connection);
            service = null;
            userId = 0;
            changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (callback == null) {
            return;
        }
        if (service == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        Conversation.ConversationNotificationStatus s = service.notificationStatus(userId, type, targetId);
        if (s == null) {
            callback.onError(ErrorCode.NOT_IN_GROUP);
        } else {
            callback.onSuccess(s);
        }
    }

    /**
     * Stores the message on the service as sent by the connected user; the receivers' listeners
     * get it. Not connected: IPC_DISCONNECT; a group the user is not in, or a target that is no
     * user: NOT_IN_GROUP / RC_MSG_SEND_FAIL.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        if (service == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.IPC_DISCONNECT);
            }
            return;
        }
        message.setSenderUserId(String.valueOf(userId));
        if (callback != null) {
            callback.onAttached(message);
        }
        boolean sent = service.send(userId, message);
        if (callback != null) {
            if (sent) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, message.getConversationType() == Conversation.ConversationType.GROUP
                        ? ErrorCode.NOT_IN_GROUP : ErrorCode.RC_MSG_SEND_FAIL);
            }
        }
    }

    /** Stores a message in the connected user's conversation as received from senderUserId. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        if (service == null) {
            if (callback != null) {
                callback.onError(ErrorCode.IPC_DISCONNECT);
            }
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        service.insert(userId, message, receivedStatus != null && receivedStatus.isRead());
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void getUnreadCount(Conversation.ConversationType[] types, ResultCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        if (service == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        callback.onSuccess(service.unreadCount(userId, types));
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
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
        RC_CONN_USER_BLOCKED(31009, "User blocked"),
        RC_MSG_SEND_FAIL(30003, "Message send failed"),
        NOT_IN_GROUP(22406, "Not in group");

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
