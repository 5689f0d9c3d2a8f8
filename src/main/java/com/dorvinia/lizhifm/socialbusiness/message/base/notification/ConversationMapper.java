package com.dorvinia.lizhifm.socialbusiness.message.base.notification;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.message.models.bean.EmojiMessage;
import com.dorvinia.lizhifm.socialbusiness.message.models.bean.LinkCardMessage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.UnreadCountManager;

import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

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

    /**
     * The conversation row of an IM message: a private chat (type 6, id the other user) or a
     * group (type 5, id the group), its title and the message's text; null for other
     * conversations or a target id that is not a number.
     */
    public static Conversation fromMessage(Message message) {
        if (message == null || message.getConversationType() == null) {
            return null;
        }
        Conversation conversation = new Conversation();
        switch (message.getConversationType()) {
            case PRIVATE:
                conversation.messageType = 6;
                break;
            case GROUP:
                conversation.messageType = 5;
                break;
            default:
                return null;
        }
        try {
            conversation.id = Long.parseLong(message.getTargetId());
        } catch (NumberFormatException e) {
            LogUtils.error("message with target id %s", message.getTargetId());
            return null;
        }
        conversation.title = AppContext.getContext().getString(conversation.messageType == 5
                ? R.string.qun_chat_title : R.string.private_chat_title, conversation.id);
        Object content = message.getContent();
        if (content instanceof LinkCardMessage) {
            conversation.content = ((LinkCardMessage) content).title;
        } else if (content instanceof InformationNotificationMessage) {
            conversation.content = ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof EmojiMessage) {
            conversation.content = ((EmojiMessage) content).content;
        } else {
            conversation.content = AppContext.getContext().getString(R.string.chat_new_message);
        }
        return conversation;
    }
}
