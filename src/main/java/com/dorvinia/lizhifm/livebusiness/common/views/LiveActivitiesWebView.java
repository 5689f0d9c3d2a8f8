/*
 * Hosts live-room activity pages in a web view and bridges them to native code. Construction
 * configures settings, loads the bridge script from assets through a static soft-reference cache,
 * and installs the clients. URLs with the lizhi scheme go to JsBridgeUrlHandler; after any other
 * page finishes, the bridge script is injected, pending JS events are triggered and a visibility
 * event is sent. The view registers on EventBus and forwards PK info and layout-change events
 * whose liveId matches its own as JS events. release unregisters and destroys the view, while
 * cleanup only blanks and detaches it.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.smtt.sdk.ValueCallback;
import com.dorvinia.lizhifm.common.base.models.js.JsBridgeUrlHandler;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveIdStatusEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PushLivePkInfo;
import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.HitTestResultWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSettings;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LZWebResourceRequest;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.WebChromeClientProxy;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.WebViewClientProxy;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间活动WebView组件
 */
@NBSInstrumented
public class LiveActivitiesWebView extends LWebView implements LoadJavaScript {

    private final String logTag = LiveActivitiesWebView.class.getSimpleName();
    private String lizhiJs;
    /**
     * False from each page start until 500 ms after triggerPendingEvents runs; while it is false,
     * notifyPageFinished injects the bridge script.
     */
    private boolean jsInjected;
    /**
     * Inverted when sent: true is reported to the page as visible false.
     */
    private boolean activityState;
    /**
     * Zero until setLiveId is called; incoming events are compared with this value, so before that
     * only events for liveId 0 match.
     */
    private long liveId;
    /**
     * Shared by all instances; the JVM may clear it under memory pressure, and getLizhiJs then
     * reads the asset again.
     */
    private static SoftReference<String> sCachedLizhiJs;

    public LiveActivitiesWebView(Context context) {
        super(context);
        initWebView();
    }

    public LiveActivitiesWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public LiveActivitiesWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }


    //加@SuppressLint("SetJavaScriptEnabled")注解，去掉lint
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setVisibility(GONE);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        try {
            LWebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(2);
            settings.setDomStorageEnabled(false);
            settings.setSupportZoom(true);
            settings.setUseWideViewPort(true);
            settings.setDisplayZoomControls(true);
            settings.setDatabaseEnabled(false);
            // Appends the app suffix to the existing user agent with a space between; if the
            // default is empty, the suffix is used alone.
            String oldu = getSettings().getUserAgent();
            if (!StringUtils.isEmpty(oldu)) {
                getSettings().setUserAgent(oldu + " " + AppConstants.USER_AGENT_SUFFIX);
            } else {
                getSettings().setUserAgent(AppConstants.USER_AGENT_SUFFIX);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of page contents is turned on only for debuggable builds, on
                // API 19 and later where this call exists.
                if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    //当前程序是否处于调试状态，true是处于调试状态
                    setWebContentsDebuggingEnabled(true);
                }
            }


        } catch (Exception e) {
            LogUtils.error(e);
        }

        removeJavascriptInterface("searchBoxJavaBridge_");
        // Read once per instance; if the asset could not be read this is null, and
        // notifyPageFinished then injects nothing.
        lizhiJs = getLizhiJs();
        setWebViewClient(new WebViewClientProxy() {
            @Override
            public boolean shouldOverrideUrl(LWebView view, String url) {
                LogUtils.debug("shouldOverrideUrlLoading 1");
                boolean ret = false;
                HitTestResultWrapper result = view.getHitTestResult();
                try {
                    LogUtils.error("JSBridge shouldOverrideUrlLoading url = %s", url);
                    URI uri = URI.create(url);
                    // Bridge calls from the page arrive as lizhi-scheme navigations and are
                    // consumed here instead of being loaded. A malformed URL, or a context that is
                    // not a BaseActivity, throws, is logged and falls through to the checks below.
                    if ("lizhi".equals(uri.getScheme())) {
                        JsBridgeUrlHandler.handle((BaseActivity) getContext(), LiveActivitiesWebView.this, LiveActivitiesWebView.this, url);
                        ret = true;
                        return ret;
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                // Returning false lets the web view load file URLs itself.
                if (URLUtil.isFileUrl(url)) {
                    return false;
                } else if (result != null && result.getType() != result.getFallbackType() && URLUtil.isValidUrl(url)) {
                    view.loadUrl(url);
                    ret = true;
                }
                return ret;
            }

            @Override
            public boolean shouldOverrideRequest(LWebView view, LZWebResourceRequest arg1) {
                LogUtils.debug("shouldOverrideUrlLoading 2");
                // Both override callbacks share one decision by passing the request's URL to
                // shouldOverrideUrl.
                return shouldOverrideUrl(view, arg1.getUrl());
            }

            @Override
            public void notifyPageFinished(LWebView view, String url) {
                try {
                    if (!jsInjected) {
                        if (!"lizhi".equals(URI.create(url).getScheme())) {
                            if (!StringUtils.isEmpty(lizhiJs)) {
                                // Marks events as pending; triggerPendingEvents clears this flag
                                // on its first run, so a second call before the next injection
                                // does nothing.
                                pendingTriggerEvents = true;
                                loadJavaScriptString(lizhiJs, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        onJsInjected(value);
                                    }

                                    public void onJsInjected(String result) {
                                        if (handler != null) {
                                            // The script callback arrived, so the delayed fallback
                                            // posted below is cancelled before events are
                                            // triggered.
                                            handler.removeCallbacks(triggerEventsRunnable);
                                        }
                                        triggerPendingEvents();
                                    }
                                });
                                // 回调未及时返回时，延迟触发事件
                                if (handler != null) {
                                    // Fallback: if the script callback has not returned within 500
                                    // ms, triggerEventsRunnable runs instead.
                                    handler.postDelayed(triggerEventsRunnable, 500L);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }

            @Override
            public void notifyPageStarted(LWebView view, String url, Bitmap favicon) {
                try {
                    // Only real page loads reset the injection flag; a lizhi-scheme navigation
                    // keeps the current page's bridge.
                    if (!"lizhi".equals(URI.create(url).getScheme())) {
                        jsInjected = false;
                    }
                    LogUtils.error(
                            "JSBridge onPageStarted mIsInjectJs = %s, url = %s",
                            jsInjected,
                            url
                    );
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });

        setWebChromeClient(new WebChromeClientProxy() {
            @Override
            public void onReceivedTitle(LWebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(LWebView view, int newProgress) {
                if (newProgress == 100) {
                    // On releases before API 19, events are triggered again once loading reaches
                    // 100 percent and the bridge has been injected.
                    if (jsInjected && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                    }
                }
            }
        });

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void triggerPendingEvents() {
        // Triggers the bridge's events once per pending injection, then after 500 ms marks the
        // script as injected and tells the page its visibility.
        if (pendingTriggerEvents) {
            pendingTriggerEvents = false;
            String js = "javascript:LizhiJSBridge._triggerEvents()";
            loadJavaScriptString(js);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    jsInjected = true;
                    sendVisibilityEvent();
                }
            }, 500L);
        }
    }

    public void setActivityState(boolean state) {
        this.activityState = state;
    }

    public void sendVisibilityEvent() {
        try {
            JSONObject values = new JSONObject();
            // Example: with activityState false, the page receives
            // _triggerEventsByNameAndArg('visible',{"visible":true}).
            values.put("visible", !activityState);
            String js = "javascript:LizhiJSBridge._triggerEventsByNameAndArg('visible'," + (!(values instanceof JSONObject) ? values.toString() : NBSJSONObjectInstrumentation.toString(values)) + ")";
            loadJavaScriptString(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            // Unregistering first stops EventBus from delivering events to a view that is being
            // torn down.
            unregisterEventBus();

            stopLoading();
            clearHistory();
            // Blanking, hiding and detaching happen before destroy, so the page stops and the view
            // leaves the hierarchy first.
            loadUrl("about:blank");
            getSettings().setBuiltInZoomControls(true);
            setVisibility(GONE);
            ViewParent wparent = getParent();
            if (wparent != null) {
                ViewGroup gparent = (ViewGroup) wparent;
                gparent.removeView(this);
            }
            // For the system web view, destroy waits the zoom controls timeout plus one second
            // after built-in zoom controls were enabled above; otherwise the view is destroyed at
            // once.
            if (systemWebView != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        destroy();
                    }
                }, ViewConfiguration.getZoomControlsTimeout() + 1000L);
            } else {
                destroy();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Same teardown as release but without unregistering or destroy, so the view keeps receiving
     * EventBus events and can load pages again.
     */
    public void cleanup() {
        try {
            stopLoading();
            clearHistory();
            loadUrl("about:blank");
            getSettings().setBuiltInZoomControls(true);
            setVisibility(GONE);
            ViewParent parent = getParent();
            if (parent != null) {
                ViewGroup lparent = (ViewGroup) parent;
                lparent.removeView(this);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private String getLizhiJs() {
        InputStream in = null;
        String ret = null;
        // A cached non-empty script is returned without touching the assets.
        if (sCachedLizhiJs != null) {
            ret = sCachedLizhiJs.get();
            if (!StringUtils.isNullOrEmpty(ret)) {
                LogUtils.debug("%s getLizhiJs use cache jsbridge", logTag);
                return ret;
            }
        }
        try {
            in = getContext().getAssets().open("js/lizhijs.js");
            // The "javascript:" prefix turns the whole file into one string ready for
            // loadJavaScriptString.
            ret = "javascript:" + IoUtils.streamToString(in);
        } catch (IOException e) {
            LogUtils.error(e);
        } catch (OutOfMemoryError e) {
            if (in != null) {
                try {
                    in.reset();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }
        // The result is cached even when null; a null or empty cached value is skipped on the next
        // call, so the asset is read again.
        sCachedLizhiJs = new SoftReference<String>(ret);
        return ret;
    }

    @Override
    public void loadJavaScriptString(String js, ValueCallback<String> callback) {
        try {
            // Errors during evaluation are logged and swallowed; the one-argument overload passes
            // a null callback.
            evaluateJavascript(js, callback);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void loadJavaScriptString(String js) {
        loadJavaScriptString(js, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushLivePkInfo event) {

        // Events for other rooms are ignored; subscribers run on the main thread.
        if (event.liveId == liveId) {
            Gson gson = new Gson();
            LogUtils.debug("LiveActivitiesWebView PushLivePkInfo " + (!(gson instanceof Gson) ? gson.toJson(event) : NBSGsonInstrumentation.toJson(gson, event)));
            sendPkInfoToJs(event);
        }
    }

    private void sendPkInfoToJs(PushLivePkInfo event) {
        if (event != null) {
            JSONObject values = new JSONObject();
            try {
                // Example: liveId 123, pkId 45 and isStart true are sent as the strings "123",
                // "45" and "1", while pkType keeps its own type.
                values.put("liveId", event.liveId + "");
                values.put("pkType", event.pkType);
                values.put("pkId", event.pkId + "");
                values.put("isStart", event.isStart ? "1" : "0");
                triggerJsEvent("updateLivePKInfo", !(values instanceof JSONObject) ? values.toString() : NBSJSONObjectInstrumentation.toString(values));
                LogUtils.debug("LiveActivitiesWebView " + "updateLivePKInfo " + (!(values instanceof JSONObject) ? values.toString() : NBSJSONObjectInstrumentation.toString(values)));
            } catch (JSONException e) {
                LogUtils.error("updateLivePKInfo %s", e);
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomTypeEvent(LiveIdStatusEvent event) {
        if (event.liveId == liveId) {
            Gson gson = new Gson();
            LogUtils.debug("LiveActivitiesWebView onRoomTypeEvent " + (!(gson instanceof Gson) ? gson.toJson(event) : NBSGsonInstrumentation.toJson(gson, event)));
            sendRoomTypeToJs(event);
        }
    }

    private void sendRoomTypeToJs(LiveIdStatusEvent event) {
        if (event != null) {
            JSONObject values = new JSONObject();
            try {
                // The payload is always an empty JSON object; the JS event only signals that the
                // native layout changed.
                triggerJsEvent("nativeLayoutChanged", !(values instanceof JSONObject) ? values.toString() : NBSJSONObjectInstrumentation.toString(values));
                LogUtils.debug("LiveActivitiesWebView " + "nativeLayoutChanged " + (!(values instanceof JSONObject) ? values.toString() : NBSJSONObjectInstrumentation.toString(values)));
            } catch (Exception e) {
                LogUtils.error("nativeLayoutChanged %s", e);
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops every pending message on handler, including the 500 ms injection fallback.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void resumeActivity() {
        // Resumes whichever engine is present, preferring x5WebView when both exist.
        if (x5WebView != null) {
            x5WebView.onResume();
        } else if (systemWebView != null) {
            systemWebView.onResume();
        }
    }
}
