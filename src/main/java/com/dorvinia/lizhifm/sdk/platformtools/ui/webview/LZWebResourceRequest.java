package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/**
 * A web resource request of either engine. Only the getter for the engine that made it returns
 * non-null: getX5Request for X5, getARequst for the system web view.
 */
public interface LZWebResourceRequest {

    String getUrl();

    Uri getUri();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();

    WebResourceRequest getX5Request();

    android.webkit.WebResourceRequest getARequst();
}
