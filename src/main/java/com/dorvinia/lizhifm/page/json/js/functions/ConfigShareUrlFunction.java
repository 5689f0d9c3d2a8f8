/*
 * JS bridge function that lets the page set what the web view shares: the params JSON is mapped by
 * Gson onto JsShareInfo and stored on the WebViewActivity, and success is reported.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ConfigShareUrlFunction extends ShareCallbackFunction {

    /**
     * Gson target for the page's share config. Each field is filled from the JSON key in its
     * SerializedName, e.g. "image-url" fills imageUrl, and keys not listed are ignored.
     */
    public static class JsShareInfo {
        @SerializedName("image-url")
        public String imageUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("platforms")
        public int[] platforms;
        @SerializedName("url")
        public String url;
        @SerializedName("showTitle")
        public String showTitle;
        @SerializedName("showSubtitle")
        public String showSubtitle;
    }

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {

        // Null or empty params, or an activity other than WebViewActivity, report failed and leave
        // the share info unchanged.
        if (params != null && params.length() > 0 && (activity instanceof WebViewActivity)) {
            Gson gson = new Gson();
            // The params are serialized back to a string so Gson can parse them into JsShareInfo.
            JsShareInfo jsShareInfo = NBSGsonInstrumentation.fromJson(gson, !(params instanceof JSONObject) ? params.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) params), JsShareInfo.class);
            ((WebViewActivity) activity).setJsShareInfo(jsShareInfo);
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
