/*
 * Chat message body for an animated picture, encoded for sending as a UTF-8 JSON object with its
 * url, width and height.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.bean;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

/**
 * A chat message showing an animated picture: its address and size.
 */
public class GifMessage extends MessageContent {

    public String url;
    /**
     * Width and height are plain ints, so a size that was never set is sent as 0.
     */
    public int width;
    public int height;

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null url leaves the key out of the JSON rather than writing a null value.
            json.put("url", url);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }
}
