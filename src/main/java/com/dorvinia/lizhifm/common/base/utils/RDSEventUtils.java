package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * Reports the results of the network checks as RDS events: the address checked, the result code,
 * the time taken in ms and the check's own report text.
 */
public class RDSEventUtils {

    public static final String EVENT_NET_CHECK = "EVENT_NET_CHECK";
    public static final String EVENT_NET_PREDIAGNOSIS = "EVENT_NET_PREDIAGNOSIS";

    public static void postNetCheckEvent(String url, int resultCode, long costTime, String result) {
        postCheckEvent(EVENT_NET_CHECK, url, resultCode, costTime, result);
    }

    public static void postPrediagnosisEvent(String url, int resultCode, long costTime, String result) {
        postCheckEvent(EVENT_NET_PREDIAGNOSIS, url, resultCode, costTime, result);
    }

    private static void postCheckEvent(String eventId, String url, int resultCode, long costTime, String result) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("cost", costTime);
            jsonObject.put("result", result);
            RDSAgent.postEvent(AppContext.getContext(), eventId, jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
