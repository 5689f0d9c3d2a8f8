/*
 * Chat message body holding one string of emoji codes, encoded for sending as a UTF-8 JSON object
 * whose only key is content.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.bean;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

/**
 * A chat message made of emoji codes from the emoji keyboard.
 */
public class EmojiMessage extends MessageContent {

    public String content;

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null content leaves the key out, because JSONObject.put with a null value removes
            // the name.
            json.put("content", content);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }
}
