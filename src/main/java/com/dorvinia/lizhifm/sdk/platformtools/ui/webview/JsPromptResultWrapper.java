/*
 * Carries a JavaScript prompt result from X5 or android.webkit. WebChromeClientProxy.onJsPrompt
 * passes on the field that matches its active engine.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.webkit.JsPromptResult;

public class JsPromptResultWrapper {

    public JsPromptResult systemResult;

    public com.tencent.smtt.export.external.interfaces.JsPromptResult x5Result;

    public JsPromptResultWrapper(JsPromptResult result) {
        systemResult = result;
    }

    public JsPromptResultWrapper(com.tencent.smtt.export.external.interfaces.JsPromptResult result) {
        x5Result = result;
    }
}
