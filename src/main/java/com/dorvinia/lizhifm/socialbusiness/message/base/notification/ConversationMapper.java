package com.dorvinia.lizhifm.socialbusiness.message.base.notification;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.UnreadCountManager;

/**
 * Turns updates the server sends into rows of the conversation list.
 */
public class ConversationMapper {

    /**
     * The trends conversation is a single row: id 0 with this message type (private chats are 6
     * and 7, groups 5).
     */
    public static final int MESSAGE_TYPE_TREND = 4;

    public static Conversation toConversation(TrendMessageUpdate update) {
        if (update == null) {
            return null;
        }
        Conversation conversation = new Conversation();
        conversation.id = 0;
        conversation.messageType = MESSAGE_TYPE_TREND;
        conversation.content = update.content;
        return conversation;
    }

    /**
     * True when any conversation that is not muted has unread messages.
     */
    public static boolean hasNewMessage() {
        return UnreadCountManager.getInstance().getUnreadCount() > 0;
    }
}
