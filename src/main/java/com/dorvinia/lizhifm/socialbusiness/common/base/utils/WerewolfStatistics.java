/*
 * Records one UmsAgent entrance event whose JSON always holds source and adds id and userId only
 * when they are positive.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

public class WerewolfStatistics {

    public static void logWerewolfEntrance(Context context, int source, long id, long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
            // A zero or negative id or userId is left out, so id 0 with userId 42 yields only
            // source and userId.
            if (id > 0) {
                jsonObject.put("id", id);
            }
            if (userId > 0) {
                jsonObject.put("userId", userId);
            }
            UmsAgent.onEvent(context, "EVENT_WEREWOLF_ENTRANCE", jsonObject.toString(), 1, 1);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
