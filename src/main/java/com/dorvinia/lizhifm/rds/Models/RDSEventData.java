/*
 * Turns one event (id, optional label, timestamp) into a JSON payload for /v1/postevent. RDSAgent
 * either sends it at once through sendData or appends the dataString result to the "RDSEventData"
 * cache file for a later archived upload. A failed realtime send is appended to the same file.
 */
package com.dorvinia.lizhifm.rds.Models;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.rds.Persistence.RDSPersistence;
import com.dorvinia.lizhifm.rds.RDStat;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class RDSEventData extends RDSBaseData implements RDSDataInterface {
    /**
     * Milliseconds from System.currentTimeMillis, taken by RDSAgent.postEvent on the calling
     * thread and written into the head object.
     */
    public long time;
    public String eventId;
    public String label;
    @Override
    public String dataString(Context context) {
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();

            // The native head string is parsed as a JSON object and given the event time; when it
            // is empty the payload has no "head" key.
            String headString = RDStat.getHeadString(context);
            if (!StringUtils.isEmpty(headString)){
                JSONObject headObject = NBSJSONObjectInstrumentation.init(headString);
                headObject.put("time", time);
                jsonObject.put("head", headObject);
            }

            if (!StringUtils.isEmpty(eventId)){
                jsonObject.put("eventid", eventId);
            }

            if (!StringUtils.isEmpty(label)){
                // The label must itself be JSON object text, for example {"k":1}. Plain text
                // throws, the catch below leaves jsonString null, and both callers then drop the
                // event.
                JSONObject labelObject = NBSJSONObjectInstrumentation.init(label);
                jsonObject.put("label",labelObject);
            }

            jsonString = NBSJSONObjectInstrumentation.toString(jsonObject);

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return jsonString;
    }

    @Override
    public String urlPath() {
        return "/v1/postevent";
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public void onNetworkSendFinished(Context context, String dataString, boolean success) {
        // A successful send leaves nothing behind; only failures are appended to the cache.
        if (!success) {
            RDSPersistence.saveData(context, type(), dataString);
        }
    }

    public static final String type = "RDSEventData";
}
