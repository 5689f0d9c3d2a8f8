package com.dorvinia.lizhifm;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.wbtech.ums.UmsAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stats events about pushes, scheme sources, splash ads and camera use, sent through UmsAgent with
 * a JSON label. The A/B test anchors in force are kept here so reports can be read against them.
 */
public class PushStatsReporter {

    private static volatile List<Object> testAnchors = Collections.emptyList();

    /**
     * Where an outside link came from: sp is the source page, sa the source action.
     */
    public static void reportSource(Context context, String sp, String sa) {
        JSONObject label = new JSONObject();
        put(label, "sp", sp);
        put(label, "sa", sa);
        UmsAgent.onEvent(context, "EVENT_SCHEME_SOURCE", label.toString());
    }

    public static void onEvent(Context context, String eventId) {
        UmsAgent.onEvent(context, eventId);
    }

    /**
     * An event about one item, labelled with its type and id.
     */
    public static void onEvent(Context context, String eventId, Object type, Object id) {
        JSONObject label = new JSONObject();
        put(label, "type", type);
        put(label, "id", id);
        UmsAgent.onEvent(context, eventId, label.toString());
    }

    public static void reportEvent(Context context, String eventId, int value, int status) {
        UmsAgent.onEvent(context, eventId, "", value, status);
    }

    /**
     * A push of this group and channel arrived.
     */
    public static void reportPushReceived(Context context, String groupId, String channel, int value, int status) {
        UmsAgent.onEvent(context, "EVENT_PUSH_RECEIVE", pushLabel(groupId, channel), value, status);
    }

    /**
     * A push of this group and channel was opened and its action handled.
     */
    public static void reportPushHandled(Context context, String groupId, String channel, int value, int status) {
        UmsAgent.onEvent(context, "EVENT_PUSH_CLICK", pushLabel(groupId, channel), value, status);
    }

    /**
     * Replaces the A/B test anchors in force; null clears them.
     */
    public static void onTestAnchorsUpdated(List<?> anchors) {
        testAnchors = anchors == null ? Collections.emptyList() : new ArrayList<Object>(anchors);
    }

    private static String pushLabel(String groupId, String channel) {
        JSONObject label = new JSONObject();
        put(label, "groupId", groupId);
        put(label, "channel", channel);
        put(label, "testAnchors", testAnchors.size());
        return label.toString();
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }
}
