/*
 * Sends analytics events through UmsAgent with the app-wide context, and builds the small JSON
 * strings used as event values. Most builders join one key with the argument wrapped in quotes, so
 * numbers arrive as strings: tabJson(3) gives {"tab":"3"}. The two-key builders use JSONObject
 * instead and keep the ints numeric. reportEventWithTab chains tabJson into reportEventWithValue.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * Description 统计工具类
 */
@NBSInstrumented
public class StatsReporter {
    public static void reportEvent(String id) {
        UmsAgent.onEvent(AppContext.getContext(), id);
    }

    public static void reportEventWithValue(String id, String value) {
        UmsAgent.onEvent(AppContext.getContext(), id, value);
    }

    /**
     * Equivalent to reportEventWithValue(id, "{\"tab\":\"" + tab + "\"}"), so tab 2 is sent as the
     * string value "2".
     */
    public static void reportEventWithTab(String id, int tab) {
        reportEventWithValue(id, tabJson(tab));
    }

    public static String successJson(int success) {
        return "{\"success\":\"" + success + "\"}";
    }

    public static String sourceJson(String source) {
        return "{\"source\":\"" + source + "\"}";
    }

    public static String tabJson(int tab) {
        return "{\"tab\":\"" + tab + "\"}";
    }

    /**
     * typeTabJson(1, 2) yields {"type":1,"tab":2} with numeric values. A failing put is logged,
     * and whatever keys were already added are still serialized.
     */
    public static String typeTabJson(int type, int tab) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("type", type);
            jsonData.put("tab", tab);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (!(jsonData instanceof JSONObject)) {
            return jsonData.toString();
        } else {
            return NBSJSONObjectInstrumentation.toString(jsonData);
        }
    }

    public static String numberJson(String number) {
        return "{\"number\":\"" + number + "\"}";
    }

    public static String userIdJson(long id) {
        return "{\"userid\":\"" + id + "\"}";
    }

    public static String stateJson(int state) {
        return "{\"state\":\"" + state + "\"}";
    }

    /**
     * tab is stored as a number and phone as a string. A null phone leaves the phone key out,
     * because JSONObject.put with a null value removes the mapping.
     */
    public static String tabPhoneJson(int tab, String phone) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("tab", tab);
            jsonData.put("phone", phone);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (!(jsonData instanceof JSONObject)) {
            return jsonData.toString();
        } else {
            return NBSJSONObjectInstrumentation.toString(jsonData);
        }
    }
}
