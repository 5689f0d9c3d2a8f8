package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's verdict on an uploaded program's audio: the upload it concerns and the label the
 * server gave it.
 */
public class AudioStateMessage {

    public long uploadId;
    public String label;

    public static AudioStateMessage copyFrom(LZModelsPtlbuf.msg msg) {
        AudioStateMessage message = new AudioStateMessage();
        try {
            JSONObject json = new JSONObject(msg.getRawData().toStringUtf8());
            message.uploadId = json.optLong("uploadId", 0);
            message.label = json.optString("label", null);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return message;
    }
}
