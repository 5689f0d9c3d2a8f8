/*
 * Sends analytics events through UmsAgent, each carrying a JSON string built from the method's
 * arguments. Every method catches any exception from building the JSON or from sending and only
 * logs it, so callers never see a failure.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

public class MessageEventTracker {

    /**
     * Records a Rong Cloud error together with the place it happened, as ImSessionListener does
     * for connect and notification status failures; unlike the other methods it passes an extra
     * argument of 1 to onEvent.
     */
    public static final void logRongCloudError(Context context, String pos, int errCode, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", pos);
            jsonObject.put("errCode", errCode);
            jsonObject.put("errMsg", errMsg);
            UmsAgent.onEvent(context, "EVENT_RONG_CLOUD_ERROR", jsonObject.toString(), 1);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * A null content or userId leaves its key out, because JSONObject.put with a null value
     * removes the mapping.
     */
    public static final void logNewMessageClick(Context context, String content, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("content", content);
            UmsAgent.onEvent(context, "EVENT_NEWMESSAGE_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static final void logNewMessageExposure(Context context, String content, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("content", content);
            UmsAgent.onEvent(context, "EVENT_NEWMESSAGE_EXPOSURE", jsonObject.toString());

        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static final void logSysMessageClick(Context context, String content) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("content", content);
            UmsAgent.onEvent(context, "EVENT_SYSMESSAGE_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static final void logSysMessageExposure(Context context, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            UmsAgent.onEvent(context, "EVENT_SYSMESSAGE_EXPOSURE", jsonObject.toString());

        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Uses the same event name as logTolMessageClickForUser, which differs only by adding userId.
     */
    public static final void logTolMessageClick(Context context, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            UmsAgent.onEvent(context, "EVENT_TOLMESSAGE_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static final void logTolMessageClickForUser(Context context, int type, long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("type", type);
            UmsAgent.onEvent(context, "EVENT_TOLMESSAGE_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * The pos argument is stored under the key "type", the same key the click events use.
     */
    public static final void logTolMessageExposure(Context context, int pos) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", pos);
            UmsAgent.onEvent(context, "EVENT_TOLMESSAGE_EXPOSURE", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static final void logTolMessageExposureForUser(Context context, int pos, long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("type", pos);
            UmsAgent.onEvent(context, "EVENT_TOLMESSAGE_EXPOSURE", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
