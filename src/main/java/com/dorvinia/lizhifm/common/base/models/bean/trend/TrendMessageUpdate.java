package com.dorvinia.lizhifm.common.base.models.bean.trend;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * New activity on the user's trends: how many unread comments, shares and likes there are, and
 * the latest text to show in the trend conversation.
 */
public class TrendMessageUpdate {

    public int time;
    public int commentMsgCount;
    public int shareMsgCount;
    public int likeMsgCount;
    public String content;

    /**
     * Null when the payload is not JSON; missing counts are 0.
     */
    public static TrendMessageUpdate copyFrom(LZModelsPtlbuf.msg msg) {
        try {
            JSONObject json = new JSONObject(msg.getRawData().toStringUtf8());
            TrendMessageUpdate update = new TrendMessageUpdate();
            update.time = msg.getTime();
            update.commentMsgCount = json.optInt("commentMsgCount", 0);
            update.shareMsgCount = json.optInt("shareMsgCount", 0);
            update.likeMsgCount = json.optInt("likeMsgCount", 0);
            update.content = json.optString("content", null);
            return update;
        } catch (JSONException e) {
            LogUtils.error(e);
            return null;
        }
    }
}
