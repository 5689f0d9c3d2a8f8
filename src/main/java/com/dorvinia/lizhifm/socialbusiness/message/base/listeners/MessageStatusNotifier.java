package com.dorvinia.lizhifm.socialbusiness.message.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.socialbusiness.message.base.notification.ConversationMapper;
import com.dorvinia.lizhifm.socialbusiness.message.base.notification.MessageNotifier;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.UnreadCountManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

/**
 * Hears messages the IM client receives and recalls. A received private or group message counts
 * as unread on its conversation row (private chats are type 6, groups type 5) and raises the
 * chat notification.
 */
public class MessageStatusNotifier implements RongIMClient.OnReceiveMessageListener, RongIMClient.OnRecallMessageListener {

    private static final MessageStatusNotifier INSTANCE = new MessageStatusNotifier();

    public static MessageStatusNotifier getInstance() {
        return INSTANCE;
    }

    private MessageStatusNotifier() {
    }

    /**
     * Counts the message on its conversation row and raises the chat notification for it.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        Conversation conversation = ConversationMapper.fromMessage(message);
        if (conversation == null) {
            return false;
        }
        UnreadCountManager.getInstance().replaceConversation(conversation);
        MessageNotifier.showMessageNotification(message);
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
