package com.dorvinia.lizhifm.common.base.router.provider.social.db;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;

/**
 * Conversations and their unread counts. Listeners hear "*" whenever a count changes.
 */
public interface IConversationStorage {

    void addListener(StorageColumnListener listener);

    void removeListener(StorageColumnListener listener);

    /**
     * Unread messages over all conversations of the session user.
     */
    int getUnreadCount();

    /**
     * Stores the conversation's latest line; a stored conversation's unread count grows by one.
     */
    void replaceConversation(Conversation conversation);
}
