package com.dorvinia.lizhifm.common.base.router.provider.social;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * The social module's IM message helpers for the other modules: link cards, info notices, the
 * emoji switch, its message content classes and its receive and recall listeners.
 */
public interface IRYMessageUtilService extends IBaseService {

    String getUploadContributionLinkCard(long userId, long programId, String coverImageUrl);

    void sendRYLinkCardMessage(Conversation.ConversationType type, String targetId, String title, String linkCardJson,
                               IRongCallback.ISendMessageCallback iSendMessageCallback);

    void setBqmmEnabled(boolean bqmmEnabled);

    Class<? extends MessageContent> getEmojiMessageClass();

    Class<? extends MessageContent> getGifMessageClass();

    Class<? extends MessageContent> getLinkCardMessageClass();

    RongIMClient.OnReceiveMessageListener getReceiveMessageListenerReceiveImpl();

    RongIMClient.OnRecallMessageListener getReceiveMessageListenerRecallImpl();

    void insertInformationNotificationMessage(Conversation.ConversationType type, String targetId, String message);
}
