/*
 * Forwards page-load, URL-override and error callbacks to one client chosen at construction: an x5
 * WebViewClient when AppConfig enables x5 and the TBS core is initialised, otherwise a platform
 * WebViewClient. Each method passes the matching view from LWebView and the matching field of the
 * wrapper arguments, so callers must supply objects built for the same engine. Every call sits in
 * a try/catch that logs and swallows exceptions, and the boolean methods fall back to false.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.graphics.Bitmap;
import android.os.Build;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebViewClient;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

/**
 * 封装了系统WebViewClient与x5WebViewClient
 */
public class WebViewClientProxy {

    /**
     * At most one of these two clients is non-null; if the constructor throws before assigning,
     * both stay null and every method does nothing, with the boolean ones returning false.
     */
    private WebViewClient x5Client;
    private android.webkit.WebViewClient systemClient;

    public WebViewClientProxy() {
        try {
            if (AppConfig.getInstance().isX5Enabled() && QbSdk.isTbsCoreInited()) {
                this.x5Client = new WebViewClient();
            } else {
                this.systemClient = new android.webkit.WebViewClient();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

    }

    public void notifyPageStarted(LWebView webview, String s, Bitmap bitmap) {
        try {
            if (x5Client != null) {
                x5Client.onPageStarted(webview.x5WebView, s, bitmap);
            } else if (systemClient != null) {
                systemClient.onPageStarted(webview.systemWebView, s, bitmap);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void notifyPageFinished(LWebView webview, String s) {
        try {
            if (x5Client != null) {
                x5Client.onPageFinished(webview.x5WebView, s);
            } else if (systemClient != null) {
                systemClient.onPageFinished(webview.systemWebView, s);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public boolean shouldOverrideUrl(LWebView webView, String url) {
        try {
            if (x5Client != null) {
                return x5Client.shouldOverrideUrlLoading(webView.x5WebView, url);
            } else if (systemClient != null) {
                return systemClient.shouldOverrideUrlLoading(webView.systemWebView, url);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return false;
    }

    /**
     * Uses the request overload; the platform client has it only from API 24, so below that the
     * method returns false without calling the client.
     */
    public boolean shouldOverrideRequest(LWebView webView, LZWebResourceRequest lzRequest) {
        try {
            if (x5Client != null) {
                return x5Client.shouldOverrideUrlLoading(webView.x5WebView, lzRequest.getX5Request());
            } else if (systemClient != null && Build.VERSION.SDK_INT >= 24) {
                return systemClient.shouldOverrideUrlLoading(webView.systemWebView, lzRequest.getARequst());
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return false;
    }

    /**
     * Only the handler and error fields that match the chosen client are passed, so the wrappers
     * must come from the same engine; a null field goes to the client unchanged.
     */
    public void notifySslError(LWebView webView, SslErrorHandlerWrapper handler, SslErrorWrapper error) {
        try {
            if (x5Client != null) {
                x5Client.onReceivedSslError(webView.x5WebView, handler.x5Handler, error.x5Error);
            } else if (systemClient != null) {
                systemClient.onReceivedSslError(webView.systemWebView, handler.systemHandler, error.systemError);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void notifyReceivedError(LWebView webView, int errorCode, String description, String failingUrl){
        try {
            if (x5Client != null) {
                x5Client.onReceivedError(webView.x5WebView, errorCode, description, failingUrl);
            } else if (systemClient != null) {
                systemClient.onReceivedError(webView.systemWebView, errorCode, description, failingUrl);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * The platform onReceivedError that takes a request and an error exists from API 23, so on
     * older versions with the platform client this does nothing.
     */
    public void notifyReceivedRequestError(LWebView webView,WebResourceRequestWrapper request,WebResourceErrorWrapper errorWrapper){
        try {
            if (x5Client != null) {
                x5Client.onReceivedError(webView.x5WebView, request.x5Request, errorWrapper.x5Error);
            } else if (Build.VERSION.SDK_INT >= 23 && systemClient != null) {
                systemClient.onReceivedError(webView.systemWebView, request.systemRequest, errorWrapper.systemError);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

}
