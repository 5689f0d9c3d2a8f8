package com.dorvinia.lizhifm.common.base.router.provider.social.db;

import com.dorvinia.lizhifm.common.base.listeners.social.MessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;

/**
 * Stored chat messages of the session user.
 */
public interface IMessageListStorage {

    void addChangeListener(MessageDBListener listener);

    void removeChangeListener(MessageDBListener listener);

    /**
     * Stores the message and returns its row id.
     */
    long addMsg(ChatMessage message);

    /**
     * Marks the row's send result: on success the server time and message id are stored with
     * the given state.
     */
    void updateMsgSendState(boolean success, long time, long msgId, long rowId, int state);
}
