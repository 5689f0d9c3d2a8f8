package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.model.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A chat message from the server (text, photo, location, sticker, voice, link card, share or
 * contribution): its sender and its payload kept as received, for the message list to render by
 * type.
 */
public class ChatMessage {

    public long id;
    public int time;
    public int type;
    public SimpleUser sender;
    public String rawData;

    /**
     * A message without a sender gets an unknown sender (user id -1).
     */
    public static ChatMessage copyFrom(LZModelsPtlbuf.msg msg) {
        ChatMessage message = new ChatMessage();
        message.id = msg.getMsgId();
        message.time = msg.getTime();
        message.type = msg.getType();
        message.rawData = msg.getRawData().toStringUtf8();
        message.sender = msg.hasSender() ? new SimpleUser(msg.getSender()) : new SimpleUser();
        return message;
    }
}
