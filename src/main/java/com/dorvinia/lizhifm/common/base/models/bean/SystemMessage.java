package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A system notice from the server (message types 2 and audio transcode): its JSON payload gives
 * the notice type, text, whether to show a system notification, and for upload notices the upload
 * and program ids.
 */
public class SystemMessage {

    public long id;
    public int time;
    public int type;
    public String content;
    public boolean isNotify;
    public long uploadId;
    /**
     * Id of the program the notice is about, 0 when none.
     */
    public long voice;

    /**
     * Missing keys keep their defaults (0, null, false). A payload that is not JSON leaves only
     * the id and time set.
     */
    public static SystemMessage copyFrom(LZModelsPtlbuf.msg msg) {
        SystemMessage message = new SystemMessage();
        message.id = msg.getMsgId();
        message.time = msg.getTime();
        try {
            JSONObject json = new JSONObject(msg.getRawData().toStringUtf8());
            message.type = json.optInt("type", 0);
            message.content = json.optString("content", null);
            message.isNotify = json.optBoolean("notify", false);
            message.uploadId = json.optLong("uploadId", 0);
            message.voice = json.optLong("voice", 0);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return message;
    }
}
