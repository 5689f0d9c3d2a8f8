/*
 * Turns a LZModelsPtlbuf.msg into a MomentMessage. The id and time come from the protobuf, and the
 * session id comes from the receiver or else from the current account session. The moment id,
 * sender, type, content and image come from JSON carried in the raw data. Every returned message
 * is marked unread, and null is returned when that JSON cannot be read.
 */
package com.dorvinia.lizhifm.model;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class MomentMessage
{
    /**
     * Values the type field may hold; copyFrom stores the JSON type as given without mapping it to
     * these.
     */
    public static final int TYPE_COMMENT=0;
    public static final int TYPE_LAUD=1;
    public static final int TYPE_NEW_MOMENT=2;
    public long id;
    public long sessionId;
    public long momentId;
    public int type;
    public String image;
    public String content;
    public boolean isRead;
    public SimpleUser fromUser;
    public int time;

    public static MomentMessage copyFrom(LZModelsPtlbuf.msg msg)
    {
        MomentMessage message = new MomentMessage();
        message.id = msg.getMsgId();
        message.time = msg.getTime();
        if (msg.hasReceiver())
        {
            // the receiver starts with the session id before '@'; fall back to the current session
            String[] s = msg.getReceiver().split("@");
            try
            {
                // A receiver without '@' is parsed whole; for example 42@abc gives 42, while a
                // non-numeric prefix throws and falls back to the current session.
                message.sessionId = Long.parseLong(s[0]);
            }
            catch (Exception e)
            {
                LogUtils.error(e);
                message.sessionId = LizhiCore.getAccountStorage().getSessionDBHelper().getSessionUid();
            }
        }
        else
        {
            message.sessionId = LizhiCore.getAccountStorage().getSessionDBHelper().getSessionUid();
        }

        try
        {
            // Any failure here discards the partly filled message and returns null, while keys
            // that are absent simply leave their defaults.
            JSONObject json = NBSJSONObjectInstrumentation.init(msg.getRawData().toStringUtf8());
            if (json.has("momentId"))
            {
                message.momentId = json.getLong("momentId");
            }

            if (json.has("fromUser"))
            {
                JSONObject fromUserJson = json.getJSONObject("fromUser");
                message.fromUser = new SimpleUser(fromUserJson);
            }

            if (json.has("type"))
            {
                message.type = json.getInt("type");
            }
            if (json.has("content"))
            {
                message.content = json.getString("content");
            }
            if (json.has("image"))
            {
                message.image = json.getString("image");
            }
        }
        catch (Exception e)
        {
            LogUtils.error(e);
            return null;
        }
        message.isRead = false;
        return message;
    }
}
