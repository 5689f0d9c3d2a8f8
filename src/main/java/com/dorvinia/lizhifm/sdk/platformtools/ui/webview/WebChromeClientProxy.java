/*
 * Forwards chrome client callbacks to the default client of one engine, chosen when the proxy is
 * built from AppConfig's X5 flag. Each method passes on the matching side of LWebView and of the
 * wrapper arguments to that client, so the wrappers must be built for the same engine.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.tencent.smtt.sdk.WebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

public abstract class WebChromeClientProxy {
    /**
     * Only the constructor assigns these fields, and it assigns just one of them. The null field
     * marks the engine that is not in use.
     */
    private WebChromeClient mX5WebChromeClient;
    private android.webkit.WebChromeClient mWebChromeClient;

    public WebChromeClientProxy() {
        // The engine choice is fixed here, so a later config change does not switch an existing
        // proxy.
        if (AppConfig.getInstance().isX5Enabled()) {
            mX5WebChromeClient = new com.tencent.smtt.sdk.WebChromeClient();
        } else {
            mWebChromeClient = new android.webkit.WebChromeClient();
        }
    }

    public void onProgressChanged(LWebView view, int newProgress) {
        if (mX5WebChromeClient != null) {
            mX5WebChromeClient.onProgressChanged(view.x5WebView, newProgress);
        } else if (mWebChromeClient != null) {
            mWebChromeClient.onProgressChanged(view.systemWebView, newProgress);
        }
    }

    public void onReceivedTitle(LWebView view, String title) {
        if (mX5WebChromeClient != null) {
            mX5WebChromeClient.onReceivedTitle(view.x5WebView, title);
        } else if (mWebChromeClient != null) {
            mWebChromeClient.onReceivedTitle(view.systemWebView, title);
        }
    }

    /**
     * A null wrapper gives false. On the system path, a missing system message also gives false,
     * while the X5 path passes x5Message as it is.
     */
    public boolean onConsoleMessage(ConsoleMessageWrapper consoleMessage) {
        boolean result = false;
        if (consoleMessage != null) {
            if (mX5WebChromeClient != null) {
                result = mX5WebChromeClient.onConsoleMessage(consoleMessage.x5Message);
            } else if (mWebChromeClient != null && consoleMessage.systemMessage != null) {
                result = mWebChromeClient.onConsoleMessage(consoleMessage.systemMessage);
            }
        }
        return result;
    }

    /**
     * With X5 active, result.x5Result is passed on. A wrapper built only with a system result
     * would therefore hand over null.
     */
    public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, JsPromptResultWrapper result) {
        if (mX5WebChromeClient != null) {
            return mX5WebChromeClient.onJsPrompt(view.x5WebView, url, message, defaultValue, result.x5Result);
        } else if (mWebChromeClient != null) {
            return mWebChromeClient.onJsPrompt(view.systemWebView, url, message, defaultValue, result.systemResult);
        }
        return false;
    }

    /**
     * Needs API 21, the level where the system onShowFileChooser callback first exists. Both paths
     * pass on the active engine's wrapper fields and return that client's answer.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(LWebView view, ValueCallbackWrapper filePathCallback, FileChooserParamsWrapper fileChooserParams) {
        if (mX5WebChromeClient != null) {
            return mX5WebChromeClient.onShowFileChooser(view.x5WebView, filePathCallback.x5Callback, fileChooserParams.x5Params);
        } else if (mWebChromeClient != null) {
            return mWebChromeClient.onShowFileChooser(view.systemWebView, filePathCallback.systemCallback, fileChooserParams.systemParams);
        }
        return false;
    }
}
