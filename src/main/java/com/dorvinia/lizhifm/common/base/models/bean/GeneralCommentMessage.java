package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment on one of the user's programs or comments (kind 0), or a like of one of the user's
 * comments (kind 1): the comment text, the text it answers, and whether to show a notification.
 */
public class GeneralCommentMessage {

    public static final int KIND_COMMENT = 0;
    public static final int KIND_LAUD = 1;

    public long id;
    public int time;
    public int kind;
    public long senderId;
    public String content;
    public String originContent;
    public boolean notify;

    /**
     * Fills this message from a server message of the given kind. Missing keys keep their
     * defaults; a payload that is not JSON leaves only the id, time, kind and sender set.
     */
    public void copyFrom(LZModelsPtlbuf.msg msg, int kind) {
        this.id = msg.getMsgId();
        this.time = msg.getTime();
        this.kind = kind;
        if (msg.hasSender() && msg.getSender().hasUserId()) {
            this.senderId = msg.getSender().getUserId();
        }
        try {
            JSONObject json = new JSONObject(msg.getRawData().toStringUtf8());
            this.content = json.optString("content", null);
            this.originContent = json.optString("originContent", null);
            this.notify = json.optBoolean("notify", false);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }
}
