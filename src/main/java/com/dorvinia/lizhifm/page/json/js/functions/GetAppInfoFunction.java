/*
 * JS bridge function that reports app and device details to the page as one JSON object. The
 * object holds the version name and code, the manufacturer and model, the system name, the user
 * agent under deviceId, and a success status.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GetAppInfoFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("version", DeviceUtils.getVersionName(AppContext.getContext()));
        json.put("buildVersion", DeviceUtils.getVersionCode(AppContext.getContext()));
        // Manufacturer and model are joined by one space, e.g. manufacturer M and model X1 give "M
        // X1".
        json.put("model", Build.MANUFACTURER + " " + Build.MODEL);
        json.put("system", AppConstants.systemName);
        // deviceId carries the value of DeviceUtils.getUserAgent, not a separate device
        // identifier.
        json.put("deviceId", DeviceUtils.getUserAgent());
        json.put("status", "success");
        // The object is serialized through NBSJSONObjectInstrumentation.toString before it is
        // passed to the page.
        callOnFunctionResultInvokedListener(!(json instanceof JSONObject) ? json.toString()
                : NBSJSONObjectInstrumentation.toString((JSONObject) json));
    }
}
