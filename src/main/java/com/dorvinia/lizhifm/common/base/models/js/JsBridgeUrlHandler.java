package com.dorvinia.lizhifm.common.base.models.js;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles a "lizhi:" url the page loads to call native code. The url only says that calls are
 * waiting: the page's queue is fetched with LizhiJSBridge._fetchQueue(), a JSON array of call
 * objects, and each call object is handed to the host module, which runs the named JSFunction.
 */
public class JsBridgeUrlHandler {

    static final String FETCH_QUEUE_JS = "javascript:LizhiJSBridge._fetchQueue()";

    public static void handle(final BaseActivity activity, final LWebView webView, final LoadJavaScript loadJavaScript, String url) {
        LogUtils.debug("JsBridgeUrlHandler handle url=%s", url);
        if (activity == null || loadJavaScript == null) {
            return;
        }
        loadJavaScript.loadJavaScriptString(FETCH_QUEUE_JS, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                dispatchQueue(activity, webView, loadJavaScript, value);
            }
        });
    }

    /**
     * value is the script's result: the queue array, or the array text as a JSON string. Calls
     * that are not objects are skipped; a call whose function fails is logged and the rest still
     * run.
     */
    static void dispatchQueue(BaseActivity activity, LWebView webView, LoadJavaScript loadJavaScript, String value) {
        JSONArray calls = parseQueue(value);
        IHostModuleService host = ModuleServiceUtil.HostService.hostModule;
        if (calls == null || host == null) {
            return;
        }
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.optJSONObject(i);
            if (call == null) {
                continue;
            }
            try {
                host.invokeJSFunction(activity, webView, loadJavaScript, call);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

    static JSONArray parseQueue(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            Object parsed = new JSONTokener(value).nextValue();
            if (parsed instanceof String) {
                parsed = new JSONTokener((String) parsed).nextValue();
            }
            return parsed instanceof JSONArray ? (JSONArray) parsed : null;
        } catch (JSONException e) {
            LogUtils.error(e);
            return null;
        }
    }
}
