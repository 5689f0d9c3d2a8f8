/*
 * Keeps either an x5 or a platform WebResourceRequest in a public field, set by the constructor
 * used. It reads the URL and builds a log description from whichever request is present, checking
 * the x5 one first.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

/**
 * 封装了x5WebResourceRequest与系统WebResourceRequest，在不确认当前使用的是系统WebView还是x5WebView时，
 * 方便对WebResourceRequest对象进行操作。
 */
public class WebResourceRequestWrapper {
    public WebResourceRequest systemRequest;
    public com.tencent.smtt.export.external.interfaces.WebResourceRequest x5Request;

    public WebResourceRequestWrapper(com.tencent.smtt.export.external.interfaces.WebResourceRequest request){
        x5Request = request;
    }

    public WebResourceRequestWrapper(WebResourceRequest request){
        systemRequest = request;
    }


    /**
     * Never returns null: with no request, or with a platform request below API 21 where getUrl is
     * unavailable, it returns an empty Uri from a blank builder.
     */
    public Uri getUrl() {
        if (x5Request != null) {
            return x5Request.getUrl();
        } else if (systemRequest != null && Build.VERSION.SDK_INT >= 21) {
            return systemRequest.getUrl();
        }

        return new Uri.Builder().build();
    }

    @Override
    public String toString() {
        String desc = super.toString();
        if (x5Request != null) {
            desc += ", use x5 X5WebResourceRequest, url: " + getUrl() + ", method: " + x5Request.getMethod() + ", header: " + x5Request.getRequestHeaders();
        } else if (systemRequest != null) {
            desc += ", use system WebResourceRequest, url: " + getUrl();
            if (Build.VERSION.SDK_INT >= 21) {
                desc += ", method: " + systemRequest.getMethod() + ", header: " + systemRequest.getRequestHeaders();
            }
        }
        return desc;
    }
}
