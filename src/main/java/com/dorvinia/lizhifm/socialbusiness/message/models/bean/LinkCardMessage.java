package com.dorvinia.lizhifm.socialbusiness.message.models.bean;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

/**
 * A chat message that shows a card linking to content in the app: a title and the card's JSON.
 */
public class LinkCardMessage extends MessageContent {

    public String title;
    public String linkCard;

    public static LinkCardMessage obtain(String title, String linkCard) {
        LinkCardMessage message = new LinkCardMessage();
        message.title = title;
        message.linkCard = linkCard;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("linkCard", linkCard);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }
}
