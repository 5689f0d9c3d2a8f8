/*
 * Wraps one of two web engines behind a single view and forwards each call to whichever inner view
 * was built. Every forwarding method tests x5WebView for null and otherwise uses systemWebView, so
 * all calls reach the same engine. The client setters install engine-specific callbacks. These
 * hand each event to a proxy with LWebView.this in place of the engine's own view and with engine
 * arguments in wrapper objects, so proxy code is written once. The main-thread handler,
 * triggerEventsRunnable and pendingTriggerEvents let subclasses delay firing page events into the
 * bridge script. destroy cancels that queued work before tearing the engine down.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

/**
 * A web view that holds either a Tencent X5 web view or the system one; exactly one of
 * x5WebView and systemWebView is set. X5 is used when the config enables it and its core is
 * ready, the same rule WebViewClientProxy applies. Clients are given as proxies, which get this
 * view and wrapped arguments whatever the engine.
 */
public class LWebView extends FrameLayout {

    /**
     * Run as-is through evaluateJavascript by triggerPendingEvents; its result is not read.
     */
    private static final String TRIGGER_EVENTS_JS = "javascript:LizhiJSBridge._triggerEvents()";

    /**
     * Both fields are public, so they can be reassigned from outside. Every forwarding method
     * picks systemWebView as soon as x5WebView is null, without checking it, so changing either
     * field changes where all later calls go.
     */
    public com.tencent.smtt.sdk.WebView x5WebView;
    public WebView systemWebView;

    /**
     * Main-thread handler for delayed script work of subclasses.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set while page events wait for the bridge script; triggerPendingEvents clears it.
     */
    protected boolean pendingTriggerEvents;
    /**
     * Safe to post more than once: each run goes through triggerPendingEvents, which does nothing
     * unless pendingTriggerEvents is still set.
     */
    protected Runnable triggerEventsRunnable = new Runnable() {
        @Override
        public void run() {
            triggerPendingEvents();
        }
    };

    /**
     * Built lazily by getSettings around whichever engine's settings exist, then reused for the
     * life of this view.
     */
    private LWebSettings settings;

    public LWebView(Context context) {
        super(context);
        createWebView(context);
    }

    public LWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createWebView(context);
    }

    public LWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createWebView(context);
    }

    /**
     * Called from every constructor, so an inner view always exists once construction ends. Any
     * Throwable while reading the config or the X5 core state leaves useX5 false. For example,
     * with X5 enabled but its core not yet initialised, the system web view is built.
     */
    private void createWebView(Context context) {
        boolean useX5 = false;
        try {
            useX5 = AppConfig.getInstance().isX5Enabled() && QbSdk.isTbsCoreInited();
        } catch (Throwable e) {
            LogUtils.error(e);
        }
        // The inner view fills this frame, so size and position of the LWebView apply to the page
        // directly.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (useX5) {
            x5WebView = new com.tencent.smtt.sdk.WebView(context);
            addView(x5WebView, params);
        } else {
            systemWebView = new WebView(context);
            addView(systemWebView, params);
        }
    }

    /**
     * The first call fixes which engine's settings are wrapped; later calls return that same
     * wrapper.
     */
    public LWebSettings getSettings() {
        if (settings == null) {
            settings = x5WebView != null ? new LWebSettings(this, x5WebView.getSettings())
                    : new LWebSettings(this, systemWebView.getSettings());
        }
        return settings;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * The frame is coloured as well as the inner view. The else-if guard lets this run while
     * neither inner view exists yet, in which case only the frame gets the colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (x5WebView != null) {
            x5WebView.setBackgroundColor(color);
        } else if (systemWebView != null) {
            systemWebView.setBackgroundColor(color);
        }
    }

    public void loadUrl(String url) {
        if (x5WebView != null) {
            x5WebView.loadUrl(url);
        } else {
            systemWebView.loadUrl(url);
        }
    }

    public String getUrl() {
        return x5WebView != null ? x5WebView.getUrl() : systemWebView.getUrl();
    }

    public void reload() {
        if (x5WebView != null) {
            x5WebView.reload();
        } else {
            systemWebView.reload();
        }
    }

    public void stopLoading() {
        if (x5WebView != null) {
            x5WebView.stopLoading();
        } else {
            systemWebView.stopLoading();
        }
    }

    public void clearHistory() {
        if (x5WebView != null) {
            x5WebView.clearHistory();
        } else {
            systemWebView.clearHistory();
        }
    }

    public boolean canGoBack() {
        return x5WebView != null ? x5WebView.canGoBack() : systemWebView.canGoBack();
    }

    public void goBack() {
        if (x5WebView != null) {
            x5WebView.goBack();
        } else {
            systemWebView.goBack();
        }
    }

    /**
     * Destroys the inner web view; this view must not be used afterwards.
     */
    public void destroy() {
        // Drops every callback and message on this handler, including a posted
        // triggerEventsRunnable, so no queued script runs against a destroyed engine.
        handler.removeCallbacksAndMessages(null);
        if (x5WebView != null) {
            x5WebView.destroy();
        } else {
            systemWebView.destroy();
        }
    }

    public void removeJavascriptInterface(String name) {
        if (x5WebView != null) {
            x5WebView.removeJavascriptInterface(name);
        } else {
            systemWebView.removeJavascriptInterface(name);
        }
    }

    /**
     * A new wrapper is made on each call around the engine's current hit-test result.
     */
    public HitTestResultWrapper getHitTestResult() {
        return x5WebView != null ? new HitTestResultWrapper(x5WebView.getHitTestResult())
                : new HitTestResultWrapper(systemWebView.getHitTestResult());
    }

    /**
     * Runs script in the page; callback, which may be null, gets the script's result.
     */
    public void evaluateJavascript(String script, final ValueCallback<String> callback) {
        // X5 accepts the callback type of this method directly. The system view needs
        // android.webkit.ValueCallback, so an adapter forwards the value. A null callback stays
        // null rather than getting an adapter.
        if (x5WebView != null) {
            x5WebView.evaluateJavascript(script, callback);
        } else {
            systemWebView.evaluateJavascript(script, callback == null ? null : new android.webkit.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    callback.onReceiveValue(value);
                }
            });
        }
    }

    /**
     * Fires the bridge event name in the page with argJson, a JSON text, as its argument.
     */
    public void triggerJsEvent(String name, String argJson) {
        // argJson is inserted unquoted as a script expression, while name sits in single quotes.
        // For example, name pageShow and argJson {"a":1} evaluate
        // javascript:LizhiJSBridge._triggerEventsByNameAndArg('pageShow',{"a":1}). No result is
        // read.
        evaluateJavascript("javascript:LizhiJSBridge._triggerEventsByNameAndArg('" + name + "'," + argJson + ")", null);
    }

    /**
     * Fires the page events held back while the bridge script was loading.
     */
    protected void triggerPendingEvents() {
        // The flag is cleared before evaluating, so calls from both the runnable and a direct
        // caller fire the bridge script only once per pending period.
        if (pendingTriggerEvents) {
            pendingTriggerEvents = false;
            evaluateJavascript(TRIGGER_EVENTS_JS, null);
        }
    }

    /**
     * Replaces any earlier client on the inner view. Both branches override the same seven
     * callbacks and forward each to the proxy. Callbacks not overridden keep the engine's default
     * behaviour.
     */
    public void setWebViewClient(final WebViewClientProxy proxy) {
        if (x5WebView != null) {
            x5WebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                @Override
                public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                    proxy.notifyPageStarted(LWebView.this, url, favicon);
                }

                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                    proxy.notifyPageFinished(LWebView.this, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                    // The proxy's boolean is returned to the engine; true makes the engine skip
                    // loading the URL itself.
                    return proxy.shouldOverrideUrl(LWebView.this, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view,
                                                        com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
                    // The request-based variant goes through WebResourceRequestFactory, which
                    // gives the proxy one LZWebResourceRequest type for both engines.
                    return proxy.shouldOverrideRequest(LWebView.this, WebResourceRequestFactory.wrap(request));
                }

                @Override
                public void onReceivedSslError(com.tencent.smtt.sdk.WebView view,
                                               com.tencent.smtt.export.external.interfaces.SslErrorHandler handler,
                                               com.tencent.smtt.export.external.interfaces.SslError error) {
                    // super is not called, so the outcome of the SSL error is left to what the
                    // proxy does with the wrapped handler.
                    proxy.notifySslError(LWebView.this, new SslErrorHandlerWrapper(handler), new SslErrorWrapper(error));
                }

                @Override
                public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
                    proxy.notifyReceivedError(LWebView.this, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedError(com.tencent.smtt.sdk.WebView view,
                                            com.tencent.smtt.export.external.interfaces.WebResourceRequest request,
                                            com.tencent.smtt.export.external.interfaces.WebResourceError error) {
                    // The request and error are wrapped so the proxy reads both engines' types
                    // through one API.
                    proxy.notifyReceivedRequestError(LWebView.this, new WebResourceRequestWrapper(request),
                            new WebResourceErrorWrapper(error));
                }
            });
        } else {
            // Mirrors the X5 branch callback for callback, with android.webkit types in place of
            // the X5 ones.
            systemWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    proxy.notifyPageStarted(LWebView.this, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    proxy.notifyPageFinished(LWebView.this, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return proxy.shouldOverrideUrl(LWebView.this, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return proxy.shouldOverrideRequest(LWebView.this, WebResourceRequestFactory.wrap(request));
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    proxy.notifySslError(LWebView.this, new SslErrorHandlerWrapper(handler), new SslErrorWrapper(error));
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    proxy.notifyReceivedError(LWebView.this, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    proxy.notifyReceivedRequestError(LWebView.this, new WebResourceRequestWrapper(request),
                            new WebResourceErrorWrapper(error));
                }
            });
        }
    }

    /**
     * Replaces any earlier chrome client. Both branches override the same five callbacks. Return
     * values from the proxy go back to the engine, so a true from onJsPrompt or onShowFileChooser
     * means the proxy must complete the wrapped result or callback itself.
     */
    public void setWebChromeClient(final WebChromeClientProxy proxy) {
        if (x5WebView != null) {
            x5WebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
                @Override
                public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                    proxy.onProgressChanged(LWebView.this, newProgress);
                }

                @Override
                public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                    proxy.onReceivedTitle(LWebView.this, title);
                }

                @Override
                public boolean onConsoleMessage(com.tencent.smtt.export.external.interfaces.ConsoleMessage message) {
                    // The console callback carries no view, so the proxy gets only the wrapped
                    // message.
                    return proxy.onConsoleMessage(new ConsoleMessageWrapper(message));
                }

                @Override
                public boolean onJsPrompt(com.tencent.smtt.sdk.WebView view, String url, String message, String defaultValue,
                                          com.tencent.smtt.export.external.interfaces.JsPromptResult result) {
                    return proxy.onJsPrompt(LWebView.this, url, message, defaultValue, new JsPromptResultWrapper(result));
                }

                @Override
                public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView view, ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams) {
                    // The X5 file-path callback and chooser params are wrapped, so the proxy
                    // answers through the same types as in the system branch.
                    return proxy.onShowFileChooser(LWebView.this, new ValueCallbackWrapper(filePathCallback),
                            new FileChooserParamsWrapper(fileChooserParams));
                }
            });
        } else {
            systemWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    proxy.onProgressChanged(LWebView.this, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    proxy.onReceivedTitle(LWebView.this, title);
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage message) {
                    return proxy.onConsoleMessage(new ConsoleMessageWrapper(message));
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    return proxy.onJsPrompt(LWebView.this, url, message, defaultValue, new JsPromptResultWrapper(result));
                }

                @Override
                public boolean onShowFileChooser(WebView view, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams) {
                    // Here the callback is android.webkit.ValueCallback, wrapped by the same
                    // ValueCallbackWrapper type as the X5 one.
                    return proxy.onShowFileChooser(LWebView.this, new ValueCallbackWrapper(filePathCallback),
                            new FileChooserParamsWrapper(fileChooserParams));
                }
            });
        }
    }
}
