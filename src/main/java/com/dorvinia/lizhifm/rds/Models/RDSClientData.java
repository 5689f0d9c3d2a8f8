/*
 * Uploads the client data built by the native RDStat layer, sending the full or the simple form as
 * isFull selects. On success it sets the app-level and in-process flags that
 * RDSAgent.postClientData checks. On failure it appends the payload to the "RDSClientData" cache
 * file, which the next archived upload sends.
 */
package com.dorvinia.lizhifm.rds.Models;

import android.content.Context;

import com.dorvinia.lizhifm.rds.Persistence.RDSPersistence;
import com.dorvinia.lizhifm.rds.RDStat;
import com.dorvinia.lizhifm.rds.Util.RDSPreferences;

public class RDSClientData extends RDSBaseData implements RDSDataInterface {

    /**
     * Defaults to full; RDSAgent.postClientData sets it to false once the stored app flag shows an
     * earlier successful post.
     */
    public boolean isFull = true;

    @Override
    public String dataString(Context context) {
        return isFull ? RDStat.getClientDataString(context) : RDStat.getSimpleClientDataString(context);
    }

    @Override
    public String urlPath() {
        return "/v1/postclientdata";
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public void onNetworkSendFinished(Context context, String dataString, boolean success) {
        if (success) {
            RDSPreferences.setHasPostClientDataInApp(context);
            RDSPreferences.hasPostClientDataInProcess = true;
        } else {
            RDSPersistence.saveData(context, type(), dataString); //记录在本地
        }
    }

    public static final String type = "RDSClientData";
}
