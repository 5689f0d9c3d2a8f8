package com.dorvinia.lizhifm.socialbusiness.message.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.UnreadCountManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

/**
 * Hears messages the IM client receives and recalls. A received private or group message counts
 * as unread on its conversation row (private chats are type 6, groups type 5).
 */
public class MessageStatusNotifier implements RongIMClient.OnReceiveMessageListener, RongIMClient.OnRecallMessageListener {

    private static final MessageStatusNotifier INSTANCE = new MessageStatusNotifier();

    public static MessageStatusNotifier getInstance() {
        return INSTANCE;
    }

    private MessageStatusNotifier() {
    }

    @Override
    public boolean onReceived(Message message, int left) {
        if (message == null || message.getConversationType() == null) {
            return false;
        }
        int messageType;
        switch (message.getConversationType()) {
            case PRIVATE:
                messageType = 6;
                break;
            case GROUP:
                messageType = 5;
                break;
            default:
                return false;
        }
        long id;
        try {
            id = Long.parseLong(message.getTargetId());
        } catch (NumberFormatException e) {
            LogUtils.error("received message with target id %s", message.getTargetId());
            return false;
        }
        Conversation conversation = new Conversation();
        conversation.id = id;
        conversation.messageType = messageType;
        UnreadCountManager.getInstance().replaceConversation(conversation);
        return false;
    }

    /**
     * The recall notice is left to the IM client.
     */
    @Override
    public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
        return false;
    }
}
