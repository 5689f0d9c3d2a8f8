/*
 * Holds file chooser parameters from either X5 or android.webkit. Each constructor sets one field,
 * and WebChromeClientProxy reads the side that matches its engine.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.webkit.WebChromeClient;

public class FileChooserParamsWrapper {
    public WebChromeClient.FileChooserParams systemParams;

    public com.tencent.smtt.sdk.WebChromeClient.FileChooserParams x5Params;

    public FileChooserParamsWrapper(com.tencent.smtt.sdk.WebChromeClient.FileChooserParams params) {
        x5Params = params;
    }

    public FileChooserParamsWrapper(WebChromeClient.FileChooserParams params) {
        systemParams = params;
    }
}
