package com.dorvinia.lizhifm.socialbusiness.message.base.notification;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.message.models.bean.LinkCardMessage;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import com.dorvinia.lizhifm.socialbusiness.message.models.bean.EmojiMessage;
import com.dorvinia.lizhifm.socialbusiness.message.models.bean.GifMessage;

/**
 * Builds and sends the module's IM messages.
 */
public class RongMessageUtils {

    /**
     * Whether the emoji keyboard's messages are enabled, for every caller in the process.
     */
    public static volatile boolean emojiEnabled = true;

    /**
     * Set when the IM server refused the connection because the user is blocked.
     */
    public static volatile boolean userBlocked;

    /**
     * Unread messages of private and group chats as the IM client last reported them, -1 until
     * it has.
     */
    public static volatile int imUnreadCount = -1;

    /**
     * The card JSON for a program a user contributed: the user, the program and its cover.
     */
    public static String buildShareCardJson(long userId, long programId, String coverImageUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "program");
            json.put("userId", userId);
            json.put("programId", programId);
            json.put("cover", coverImageUrl);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json.toString();
    }

    /**
     * Sends a link card; the title is also the push text.
     */
    public static void sendLinkCardMessage(Conversation.ConversationType type, String targetId, String title,
                                           String linkCardJson, IRongCallback.ISendMessageCallback callback) {
        Message message = Message.obtain(targetId, type, LinkCardMessage.obtain(title, linkCardJson));
        RongIMClient.getInstance().sendMessage(message, title, null, callback);
    }

    /**
     * Puts a grey information line into the conversation, as read, without sending anything.
     */
    public static void insertInfoMessage(Conversation.ConversationType type, String targetId, String text) {
        RongIMClient.getInstance().insertIncomingMessage(type, targetId, targetId, new Message.ReceivedStatus(1),
                InformationNotificationMessage.obtain(text), null);
    }

    /**
     * After a connect, asks the IM client for the unread count of private and group chats.
     */
    public static void prefetchInBackground() {
        RongIMClient.getInstance().getUnreadCount(
                new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP},
                new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        imUnreadCount = count == null ? 0 : count;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.error("prefetch unread count errCode = %s", errorCode.getValue());
                    }
                });
    }

    /**
     * The kind of a message's body: 1 a grey information line, 2 a link card, 3 a recall notice,
     * 4 an emoji, 5 a gif, 0 anything else.
     */
    public static int getMessageType(Message message) {
        Object content = message == null ? null : message.getContent();
        if (content instanceof InformationNotificationMessage) {
            return 1;
        }
        if (content instanceof LinkCardMessage) {
            return 2;
        }
        if (content instanceof RecallNotificationMessage) {
            return 3;
        }
        if (content instanceof EmojiMessage) {
            return 4;
        }
        if (content instanceof GifMessage) {
            return 5;
        }
        return 0;
    }
}
