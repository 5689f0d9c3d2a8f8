/*
 * Lets other modules use the social module's Rong IM messaging helpers through the shared
 * IRYMessageUtilService interface: building and sending link-card messages, inserting information
 * notices, and reaching its custom message classes and listeners. Each method delegates. Building,
 * sending and inserting go to static methods of RongMessageUtils. The emoji switch writes a static
 * field there. Both listener getters return the same MessageStatusNotifier singleton.
 */
package com.dorvinia.lizhifm.socialbusiness.common.service;

import com.dorvinia.lizhifm.common.base.router.provider.social.IRYMessageUtilService;
import com.dorvinia.lizhifm.socialbusiness.message.base.listeners.MessageStatusNotifier;
import com.dorvinia.lizhifm.socialbusiness.message.base.notification.RongMessageUtils;
import com.dorvinia.lizhifm.socialbusiness.message.models.bean.EmojiMessage;
import com.dorvinia.lizhifm.socialbusiness.message.models.bean.GifMessage;
import com.dorvinia.lizhifm.socialbusiness.message.models.bean.LinkCardMessage;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class RYMessageUtilServiceImpl implements IRYMessageUtilService {
    @Override
    public String getUploadContributionLinkCard(long userId, long programId, String coverImageUrl) {

        // The card JSON is produced entirely by RongMessageUtils; this method passes the three
        // arguments through unchanged and adds nothing to the result.
        String  resultTemp = RongMessageUtils.buildShareCardJson(userId,programId,coverImageUrl);

        return resultTemp;
    }

    @Override
    public void sendRYLinkCardMessage(Conversation.ConversationType type, String targetId, String title, String linkCardJson, IRongCallback.ISendMessageCallback iSendMessageCallback) {

        RongMessageUtils.sendLinkCardMessage(type,targetId,title,linkCardJson,iSendMessageCallback);
    }

    @Override
    public void setBqmmEnabled(boolean bqmmEnabled) {
        // This writes a static field, so the setting is process-wide and affects every later
        // reader of RongMessageUtils.emojiEnabled, not just this service object.
        RongMessageUtils.emojiEnabled = bqmmEnabled;
    }

    @Override
    public Class<? extends MessageContent> getEmojiMessageClass() {
        // This getter and the two after it return the module's own MessageContent subclasses, so
        // callers can refer to them without importing this module.
        return EmojiMessage.class;
    }

    @Override
    public Class<? extends MessageContent> getGifMessageClass() {
        return GifMessage.class;
    }

    @Override
    public Class<? extends MessageContent> getLinkCardMessageClass() {
        return LinkCardMessage.class;
    }

    @Override
    public RongIMClient.OnReceiveMessageListener getReceiveMessageListenerReceiveImpl() {
        // The receive and recall getters return the same singleton, so one object handles both
        // kinds of event.
        return MessageStatusNotifier.getInstance();
    }

    @Override
    public RongIMClient.OnRecallMessageListener getReceiveMessageListenerRecallImpl() {
        return MessageStatusNotifier.getInstance();
    }

    @Override
    public void insertInformationNotificationMessage(Conversation.ConversationType type, String targetId, String message) {
        RongMessageUtils.insertInfoMessage(type,targetId,message);
    }
}
