package com.dorvinia.lizhifm.core.trend.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trend-timeline update from the server: the cover image of the newest entry.
 */
public class LiveSlotInfo {

    public String cover;

    /**
     * Null when the payload is not JSON or names no cover.
     */
    public static LiveSlotInfo copyFrom(LZModelsPtlbuf.msg msg) {
        try {
            JSONObject json = new JSONObject(msg.getRawData().toStringUtf8());
            if (!json.has("cover")) {
                return null;
            }
            LiveSlotInfo info = new LiveSlotInfo();
            info.cover = json.getString("cover");
            return info;
        } catch (JSONException e) {
            LogUtils.error(e);
            return null;
        }
    }
}
