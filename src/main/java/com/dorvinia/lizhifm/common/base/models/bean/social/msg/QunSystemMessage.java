package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group system message (invitation, removal, dissolution). Its JSON payload gives the type,
 * the text and the group it is about.
 */
public class QunSystemMessage {

    public long id;
    public int time;
    public int type;
    public String content;
    /**
     * The group the message is about, null when the payload names none.
     */
    public Qun qun;

    public static class Qun {
        public long id;
        public String name;
    }

    /**
     * Missing keys keep their defaults. A payload that is not JSON leaves only the id and time set.
     */
    public static QunSystemMessage copyFrom(LZModelsPtlbuf.msg msg) {
        QunSystemMessage message = new QunSystemMessage();
        message.id = msg.getMsgId();
        message.time = msg.getTime();
        try {
            JSONObject json = new JSONObject(msg.getRawData().toStringUtf8());
            message.type = json.optInt("type", 0);
            message.content = json.optString("content", null);
            JSONObject qunJson = json.optJSONObject("qun");
            if (qunJson != null) {
                Qun qun = new Qun();
                qun.id = qunJson.optLong("id", 0);
                qun.name = qunJson.optString("name", null);
                message.qun = qun;
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return message;
    }
}
