/*
 * Bundles the event and client records left in the local cache files into one upload to
 * /v1/uploadlog, then clears or trims those files based on the result. dataString reads each cache
 * file through RDSPersistence and puts the non-empty arrays under "eventInfo" and "clientData".
 * RDSAgent.sendData calls onNetworkSendFinished after the attempt, including when the device is
 * offline.
 */
package com.dorvinia.lizhifm.rds.Models;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.rds.Persistence.RDSPersistence;
import com.dorvinia.lizhifm.rds.Util.RDSPreferences;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class RDSArchivedData extends RDSBaseData implements RDSDataInterface{
    public static final String type = "RDSArchivedData";
    @Override
    public String dataString(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray eventsAr = RDSPersistence.getPersistenceData(context,RDSEventData.type);
            if (eventsAr != null && eventsAr.length() > 0){
                jsonObject.put("eventInfo",eventsAr);
            }
            JSONArray clientAr = RDSPersistence.getPersistenceData(context,RDSClientData.type);
            if (clientAr != null && clientAr.length() > 0){
                jsonObject.put("clientData",clientAr);
            }
            // When both arrays are missing or empty, the method falls through to return null, so
            // sendData skips the network call and never calls onNetworkSendFinished.
            if (jsonObject.length() > 0) {
                return NBSJSONObjectInstrumentation.toString(jsonObject);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } catch (OutOfMemoryError e) {
            RDSPersistence.removePersistenceData(context,RDSEventData.type);
            RDSPersistence.removePersistenceData(context,RDSClientData.type);
            LogUtils.error("RDSArchivedData read file OutOfMemoryError , remove Persistence Data ");
        }
        return null;
    }

    @Override
    public String urlPath() {
        return "/v1/uploadlog";
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public void onNetworkSendFinished(Context context, String dataString, boolean success) {
        if (success) {//success means PersistenceData is used up
            RDSPersistence.removePersistenceData(context, RDSEventData.type);
            RDSPersistence.removePersistenceData(context, RDSClientData.type);
        } else {
            // On failure the cached records are kept for a later retry, unless a file has grown
            // past maxCacheFileSize. That check is skipped when the limit is 0 or less.
            RDSPersistence.removePersistenceDataIFOverMaxSize(context, RDSEventData.type, RDSPreferences.maxCacheFileSize);
            RDSPersistence.removePersistenceDataIFOverMaxSize(context, RDSClientData.type, RDSPreferences.maxCacheFileSize);
        }
    }
}
