package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A friend event from the server: type 0 a friend request, 1 an accepted request, 2 a removed
 * friend, with the request text. The sender is the message's sender, or the payload's
 * "senderId" when the message names none.
 */
public class FriendMessage {

    public long id;
    public int time;
    public long senderId;
    public int type;
    public String content;

    public static FriendMessage copyFromPbMsg(LZModelsPtlbuf.msg msg) {
        FriendMessage message = new FriendMessage();
        message.id = msg.getMsgId();
        message.time = msg.getTime();
        if (msg.hasSender() && msg.getSender().hasUserId()) {
            message.senderId = msg.getSender().getUserId();
        }
        try {
            JSONObject json = new JSONObject(msg.getRawData().toStringUtf8());
            message.type = json.optInt("type", 0);
            message.content = json.optString("content", null);
            if (message.senderId == 0) {
                message.senderId = json.optLong("senderId", 0);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return message;
    }
}
