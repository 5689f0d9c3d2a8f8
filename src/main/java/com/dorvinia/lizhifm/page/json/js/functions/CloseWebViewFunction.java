/*
 * JS bridge function that closes the current web view when the page asks, and answers the page
 * with success or failed JSON.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseWebViewFunction extends JSFunction {
    private final String TAG = CloseWebViewFunction.class.getSimpleName();

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        LogUtils.debug("%s invoke closeWebView", TAG);
        if (activity != null) {
            // A JSWebViewActivity tries closeWebView(false) first; when that returns false the
            // whole activity is finished instead, and success is reported either way.
            if (activity instanceof JSWebViewActivity) {
                LogUtils.debug("%s JSWebViewActivity closeWebView", TAG);
                if (!((JSWebViewActivity) activity).closeWebView(false)) {
                    activity.finish();
                }
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else if (activity instanceof WebAnimEffect) {
                LogUtils.debug("%s WebAnimEffect closeWebView", TAG);
                ((WebAnimEffect) activity).closeWebView(false);
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
