/*
 * Holds the callback that receives the chosen file URIs, from either X5 or android.webkit.
 * onShowFileChooser passes on the field for the active engine.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

public class ValueCallbackWrapper {
    public ValueCallback<Uri[]> systemCallback;

    public com.tencent.smtt.sdk.ValueCallback<Uri[]> x5Callback;

    public ValueCallbackWrapper(com.tencent.smtt.sdk.ValueCallback<Uri[]> callback) {
        x5Callback = callback;
    }

    public ValueCallbackWrapper(ValueCallback<Uri[]> callback) {
        systemCallback = callback;
    }


}
