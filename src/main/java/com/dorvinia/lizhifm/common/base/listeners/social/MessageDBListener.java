package com.dorvinia.lizhifm.common.base.listeners.social;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;

/**
 * Told when the stored chat message list changes (IMessageListStorage).
 */
public interface MessageDBListener {

    void add(ChatMessage message);

    void update();

    void removeAll();

    void remove(ChatMessage message);
}
