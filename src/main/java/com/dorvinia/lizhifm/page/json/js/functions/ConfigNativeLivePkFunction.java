/*
 * JS bridge function that forwards the page's activity, web view and params to the live module's
 * jsFunctionService, then reports success once that call returns without checking any result.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigNativeLivePkFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {

        ModuleServiceUtil.LiveService.jsFunctionService.configNativeLivePkFunction(activity, webView, params);
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
