/*
 * Turns either an x5 or a platform WebResourceRequest into one LZWebResourceRequest by copying its
 * URL, flags, method and headers into fields when it is built. Later getters read only those
 * copies, while getX5Request and getARequst hand back the wrapped original for callers such as
 * WebViewClientProxy that need the engine's own type.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.net.Uri;
import android.os.Build;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

class WebResourceRequestFactory {

  static LZWebResourceRequest wrap(final WebResourceRequest request) {
    return new WebResourceRequestImpl(request);
  }

  static LZWebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
    return new WebResourceRequestImpl(request);
  }

  /**
   * Exactly one of x5Request and systemRequest is assigned, by the constructor used; if the source
   * request is null, the copied fields stay null or false.
   */
  private static class WebResourceRequestImpl implements LZWebResourceRequest {
    Uri url;
    boolean mainFrame;
    boolean redirect;
    boolean gesture;
    String method;
    Map<String, String> requestHeaders;
    WebResourceRequest x5Request;
    android.webkit.WebResourceRequest systemRequest;


    WebResourceRequestImpl(WebResourceRequest request) {
      x5Request = request;
      if (x5Request != null) {
        url = request.getUrl();
        mainFrame = request.isForMainFrame();
        redirect = request.isRedirect();
        gesture = request.hasGesture();
        method = request.getMethod();
        requestHeaders = request.getRequestHeaders();
      }
    }

    /**
     * The platform getters used here need API 21 and isRedirect needs API 24, so on API 21 to 23
     * redirect stays false, and below 21 every copied field keeps its default.
     */
    WebResourceRequestImpl(android.webkit.WebResourceRequest request) {
      systemRequest = request;
      if (systemRequest != null && Build.VERSION.SDK_INT >= 21) {
        url = systemRequest.getUrl();
        mainFrame = systemRequest.isForMainFrame();
        gesture = systemRequest.hasGesture();
        method = systemRequest.getMethod();
        requestHeaders = systemRequest.getRequestHeaders();
        if (Build.VERSION.SDK_INT >= 24) {
          redirect = systemRequest.isRedirect();
        }
      }
    }

    @Override
    public String getUrl() {
      return url == null ? "" : url.toString();
    }

    @Override
    public Uri getUri() {
      return url;
    }

    @Override
    public boolean isForMainFrame() {
      return mainFrame;
    }

    @Override
    public boolean isRedirect() {
      return redirect;
    }

    @Override
    public boolean hasGesture() {
      return gesture;
    }

    @Override
    public String getMethod() {
      return method;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
      return requestHeaders;
    }

    @Override
    public WebResourceRequest getX5Request() {
      return x5Request;
    }

    @Override
    public android.webkit.WebResourceRequest getARequst() {
      return systemRequest;
    }
  }
}
