package com.dorvinia.lizhifm.common.base.models.js;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * A web view that runs script text in its page; the callback gets the script's result as JSON.
 */
public interface LoadJavaScript {

    void loadJavaScriptString(String js, ValueCallback<String> callback);

    void loadJavaScriptString(String js);
}
