package com.dorvinia.lizhifm.common.base.models.js;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One native function a web page can call through the JS bridge. invoke runs it with the page's
 * parameters; the function hands its result (a JSON text) to callOnFunctionResultInvokedListener,
 * which passes it to the listener the bridge set.
 */
public abstract class JSFunction {

    public interface OnFunctionResultInvokedListener {
        void onFunctionResultInvoked(String result);
    }

    private OnFunctionResultInvokedListener onFunctionResultInvokedListener;

    public abstract void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException;

    public void setOnFunctionResultInvokedListener(OnFunctionResultInvokedListener listener) {
        this.onFunctionResultInvokedListener = listener;
    }

    /**
     * A function without a listener drops its result.
     */
    protected void callOnFunctionResultInvokedListener(String result) {
        if (onFunctionResultInvokedListener != null) {
            onFunctionResultInvokedListener.onFunctionResultInvoked(result);
        }
    }
}
