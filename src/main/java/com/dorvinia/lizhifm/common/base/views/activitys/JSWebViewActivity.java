/*
 * Shows a web page in its own screen and links it to the app through an injected JavaScript
 * bridge. onCreate takes the URL from the intent extra or the intent data and finishes at once for
 * file URLs. Otherwise it sets up the view, user agent and session cookie, installs the chrome and
 * page clients, then loads the URL. The page client routes links in order: prefixed app links go
 * to the host module, configured patterns go to external apps, "lizhi" links go to
 * JsBridgeUrlHandler, and other valid URLs load in place. After a page finishes, the bridge script
 * is injected once and the bridge's events are triggered by the script callback or a 500 ms
 * fallback, whichever runs first. The flags mIsInjectJs, isLoadJavascript, isLoadingFail and
 * isReloadFinish are shared between these callbacks, the retry button and the login notification.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.js.JsBridgeUrlHandler;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.utils.WebScriptUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LZWebView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.ConsoleMessageWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.HitTestResultWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.JsPromptResultWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSettings;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LZWebResourceRequest;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.SslErrorHandlerWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.SslErrorWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.WebChromeClientProxy;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.WebViewClientProxy;

import java.net.URI;

public class JSWebViewActivity extends LZPayActivity implements LZWebView.OnScrollChangedCallback, NotificationObserver, ITNetSceneEnd {
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String TARGETID = "targetId";
    private static final String SPECIAL_URL = "lizhifm://";
    /**
     * Read from the TARGETID extra in onCreate, 0 when absent.
     */
    protected long mTargetId;
    protected int mType;
    protected String mUrl;
    protected String mLizhiJs;
    public LZWebView mWebView;
    public View mLoadFailLayout;
    protected TextView mLoadFailImgTV;
    protected TextView mLoadFaillTV;
    /**
     * Set by notifyReceivedError and cleared at every page start; while true, progress updates
     * leave the failure layout visible.
     */
    public boolean isLoadingFail;
    /**
     * Gates the retry taps. A tap clears it and starts a reload; progress reaching 100 or a
     * finished page sets it again, so taps during a reload are ignored.
     */
    public boolean isReloadFinish = true;
    /**
     * True from the moment the bridge script is sent until the script callback or the 500 ms
     * runnable fires the trigger; whichever runs second sees false and does nothing, so
     * _triggerEvents runs once per injection.
     */
    private boolean isLoadJavascript;

    public static Intent intentFor(Context context, String url, String title) {
        // Uses target id 0.
        return intentFor(context, 0, url, false, title);
    }

    /**
     * Puts only the TARGETID and URL extras on the intent.
     */
    public static Intent intentFor(Context context, long targetId, String curUrl, boolean hasPlayList, String title) {
        IntentBuilder builder = new IntentBuilder(context, JSWebViewActivity.class);
        builder.putExtra(TARGETID, targetId);
        builder.putExtra(URL, curUrl);
        return builder.build();
    }

    private static final String LIZHI_SCHEME = "lizhi";
    protected void setLayout(int layoutId) {
        setContentView(layoutId, true);
    }

    protected void setWebViewSetting() {
        // Any exception while applying settings is logged and swallowed, so the page can still
        // load with whatever was set before the failure.
        try {
            LWebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // Keeps page text at 100 percent so it does not scale with the system font size.
            webSettings.setTextZoom(100);
            // These setters exist only from the guarded API levels; they allow media to autoplay
            // without a tap and allow mixed http content on https pages in compatibility mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception exception) {
            LogUtils.error(exception);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isShowPlayerView = false;
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy; onNotify turns this login event into a
        // "user:login" bridge event.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        mTargetId = getIntent().getLongExtra(TARGETID, 0);
        mUrl = getIntent().getStringExtra(URL);
        // A deep-link launch carries the address as intent data rather than as the URL extra.
        if (StringUtils.isEmpty(mUrl)) {
            mUrl = getIntent().getDataString();
        }
        // Returns before any view is looked up, so mWebView stays null; onDestroy and onNotify
        // check for null.
        if (URLUtil.isFileUrl(mUrl)) { // 不加载本地文件地址
            finish();
            return;
        }
        // Loaded once per screen and reused for every page that finishes.
        mLizhiJs = WebScriptUtils.loadLizhiJs(this);
        LogUtils.debug("onCreate : mTargetId = %s,mUrl = %s", mTargetId, mUrl);
        hideBottomPlayerView();
        mWebView = (LZWebView) findViewById(R.id.webview_content);
        mWebView.setOnScrollChangedCallback(this);
        //设置WebView相关属性
        setWebViewSetting();
        //找到加载出错Layout及相关控件
        mLoadFailLayout = findViewById(R.id.load_fail_layout);
        mLoadFailImgTV = (TextView) findViewById(R.id.load_fail_img);
        mLoadFaillTV = (TextView) findViewById(R.id.load_fail_tv);

        //给Item加事件
        mLoadFailImgTV.setOnClickListener(mLoadFailListener);
        mLoadFaillTV.setOnClickListener(mLoadFailListener);

        //设置UserAgent
        String userAgentString = mWebView.getSettings().getUserAgent();
        // Appends the app suffix to the view's default agent with one space; with no default
        // agent, the suffix alone is used.
        if (!StringUtils.isEmpty(userAgentString)) {
            mWebView.getSettings().setUserAgent(userAgentString + " " + AppConstants.USER_AGENT_SUFFIX);
        } else {
            mWebView.getSettings().setUserAgent(AppConstants.USER_AGENT_SUFFIX);
        }
        // 设置cookie
        SessionDBHelper helper = SessionManager.getSessionDBHelper();
        // Only logged-in sessions get a sessionKey cookie, written through setCookie before the
        // first load.
        if (helper.isLoggedIn()) {
            String sessionKey = (String) helper.getValue(14, "");
            setCookie(".audioapp.example", "sessionKey=" + sessionKey);
        }

        //设置Web视图的WebChromeClient
        mWebView.setProgressBar((ProgressBar) findViewById(R.id.loading_progress));
        removeJsObject();
        mWebView.setWebChromeClient(new WebChromeClientProxy() {
            @Override
            public void onReceivedTitle(LWebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(LWebView view, final int newProgress) {
                LogUtils.debug("onProgressChanged : newProgress = %s", newProgress);
                LogUtils.error("JSBridge onProgressChanged url = %s, progress = %s", view.getUrl(), newProgress);
                // Hides the failure layout once a load passes 50 percent, but only when no error
                // was recorded for this load.
                if (!isLoadingFail && newProgress > 50 && mLoadFailLayout.getVisibility() == View.VISIBLE) {
                    mLoadFailLayout.setVisibility(View.GONE);
                }
                if (newProgress == 100) {
                    // Below KitKat the page-finish path is not the only trigger: an already
                    // injected bridge also gets _triggerEvents when progress reaches 100.
                    if (mIsInjectJs && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && mWebView != null) {
                        mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                    }
                }
                // Re-enables the retry button once the load completes.
                if(newProgress >= 100) {
                    isReloadFinish = true;
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessageWrapper consoleMessage) {
                LogUtils.error("JSBridge onConsoleMessage %s, %s", consoleMessage.getLineNumber(), consoleMessage.getMessage());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, JsPromptResultWrapper result) {
                LogUtils.error("JSBridge onJsPrompt message = %s", message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

        mWebView.setWebViewClient(new WebViewClientProxy() {

            private void handleSpecialUrl(String url) {
                try {
                    // String.replace swaps every occurrence of the prefix, and the result loads in
                    // this same view.
                    String httpUrl = url.replace(SPECIAL_URL, "http://");
                    mWebView.loadUrl(httpUrl);
                } catch (Exception e) {
                    LogUtils.error("dev handleSpecialParamError exception", e);
                }
            }

            private void handleUnsupportedUrl(String url) {
                try {
                    // When isNewVersion is true a dialog is shown, and its confirm action posts
                    // "update_version_no_dialog". Otherwise the link is loaded as plain http, as
                    // in handleSpecialUrl.
                    if (SessionManager.getInstance().isNewVersion()) {
                        showPosiNaviDialog(
                                getResources().getString(R.string.dialog_new_version_title), getResources().getString(R.string.dialog_new_version_content),
                                getResources().getString(R.string.dialog_new_version_cancel),
                                getResources().getString(R.string.dialog_new_version_ok), new Runnable() {

                                    @Override
                                    public void run() {
                                        NotificationCenter.getInstance().postNotification("update_version_no_dialog");
                                    }
                                });
                    } else {
                        String httpUrl = url.replace(SPECIAL_URL, "http://");
                        mWebView.loadUrl(httpUrl);
                        LogUtils.debug("dev notSupportType error and current client is newest version");
                    }
                } catch (Exception e) {
                    LogUtils.error("dev handleSpecialParamError exception", e);
                }
            }

            @Override
            public boolean shouldOverrideUrl(LWebView view, final String url) {
                HitTestResultWrapper hitResult = view.getHitTestResult();
                if (hitResult != null) {
                    LogUtils.error("JSBridge shouldOverrideUrlLoading url = %s, hitType = %s", url, hitResult.getType() + ", " + hitResult.getExtra());
                }

                try {
                    if (url.startsWith(SPECIAL_URL)) {
                        IHostModuleService hostService = ModuleServiceUtil.HostService.hostModule;
                        // A missing host service counts as result 0 and takes the success branch.
                        // Result 2 or 3 picks a fallback. Every prefixed link returns true, so the
                        // view never loads it by itself.
                        int result = hostService == null ? 0 : hostService.handleWebUrlClick(JSWebViewActivity.this, url);
                        if (result == 2) {
                            handleSpecialUrl(url);
                            LogUtils.debug("dev handleSpecialParamError");
                        } else if (result == 3) {
                            handleUnsupportedUrl(url);
                            LogUtils.debug("dev handleSpecialUnSupportTypeError");
                        } else {
                            LogUtils.debug("dev handleSuccess result = %s", result);
                        }
                        return true;
                    }
                    if (WebScriptUtils.matchesConfigPattern(url)) {
                        LogUtils.debug("scheme to third app url=%s", url);
                        try {
                            // The activity is started from the application context, which needs
                            // FLAG_ACTIVITY_NEW_TASK. If the start fails, for example because no
                            // app handles the URL, the error is logged and true is still returned,
                            // so the view does not try the link.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            LogUtils.error(e);
                            return true;
                        }
                    }
                    if (LIZHI_SCHEME.equals(URI.create(url).getScheme())) {
                        JsBridgeUrlHandler.handle(JSWebViewActivity.this, mWebView, mWebView, url);
                        return true;
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                try {
                    // File URLs return false here rather than going through view.loadUrl.
                    if(URLUtil.isFileUrl(url)){
                        return false;
                    }
                    if (URLUtil.isValidUrl(url)) {
                        view.loadUrl(url);
                        return true;
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                return false;
            }

            @Override
            public boolean shouldOverrideRequest(LWebView view, LZWebResourceRequest request) {
                // Sends the request-based callback through the URL-based one, so both follow the
                // same routing rules.
                return shouldOverrideUrl(view, request.getUrl());
            }

            @Override
            public void notifyPageStarted(LWebView view, String url, Bitmap favicon) {
                try {
                    // Each page start clears the error flag. A start on any non-"lizhi" URL also
                    // clears mIsInjectJs, so that page gets the bridge injected when it finishes.
                    isLoadingFail = false;
                    if (!LIZHI_SCHEME.equals(URI.create(url).getScheme())) {
                        mIsInjectJs = false;
                    }

                    LogUtils.error("JSBridge onPageStarted mIsInjectJs = %s, url = %s", mIsInjectJs, url);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }

            @Override
            public void notifyPageFinished(LWebView view, final String url) {
                try {
                    if (!mIsInjectJs && !LIZHI_SCHEME.equals(URI.create(url).getScheme()) && !StringUtils.isEmpty(mLizhiJs)) {
                        isLoadJavascript = true;
                        mWebView.loadJavaScriptString(mLizhiJs, new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object o) {
                                handleScriptResult((String) o);
                            }

                            public void handleScriptResult(String result) {
                                LogUtils.error("onPageFinished onReceiveValue %s", result);
                                // The callback arrived, so the pending fallback is cancelled.
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(mRunnable);
                                }
                                if (isLoadJavascript && mWebView != null) {
                                    isLoadJavascript = false;
                                    mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                                }
                            }
                        });
                        // Fallback for when the script callback does not arrive within 500 ms.
                        if (mHandler != null) {
                            mHandler.postDelayed(mRunnable, 500);
                        }

                        // Blocks injecting again on further finish events until a non-"lizhi" page
                        // start clears it.
                        mIsInjectJs = true;
                    }
                    isReloadFinish = true;
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                LogUtils.error("JSBridge onPageFinished mIsInjectJs = %s, url = %s ", mIsInjectJs, url);
                // Set again outside the try so an exception in the injection still re-enables
                // retry.
                isReloadFinish = true;
            }

            @Override
            public void notifyReceivedError(LWebView view, int errorCode, String description, String failingUrl) {
                // The flag keeps later progress updates from hiding the layout that is shown here;
                // both retry views become visible again after a failed retry hid them.
                isLoadingFail = true;
                mLoadFailLayout.setVisibility(View.VISIBLE);
                mLoadFaillTV.setVisibility(View.VISIBLE);
                mLoadFailImgTV.setVisibility(View.VISIBLE);
                super.notifyReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void notifySslError(LWebView view, SslErrorHandlerWrapper handler, SslErrorWrapper error) {
                // 证书校验出错时不继续加载
                handler.cancel();
            }

        });
        // A null URL leaves the view blank.
        if(mUrl != null)
            mWebView.loadUrl(mUrl);
    }

    public String getUrl() {
        // Returns "" after onDestroy has nulled the view, or when onCreate stopped early.
        return mWebView != null ? mWebView.getUrl() : "";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void hideBottomPlayerView() {
        super.hideBottomPlayerView();
    }

    public void setTargetId(long targetId) {
        this.mTargetId = targetId;
    }

    public void setType(int type) {
        this.mType = type;
    }

    private void setCookie(String domain, String value) {
        // The sync manager instance is created before CookieManager is used and before
        // getInstance().sync(). Session cookies are removed before the new value is set, and sync
        // writes the cookie to storage.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(domain, value);
        CookieSyncManager.getInstance().sync();
    }

    @SuppressLint("NewApi")
    private void removeJsObject() {
        // Runs in onCreate before any page loads.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only with no history left does it fall
        // through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge-injected flag for the current page, shared by the page-start, page-finish and
     * progress callbacks.
     */
    public boolean mIsInjectJs;

    @Override
    protected void onDestroy() {
        // Tears down after super.onDestroy. Clearing mWebView to null makes the fallback runnable,
        // onNotify, getUrl and handleDeleteCommentSuccess skip their work afterwards. Teardown
        // exceptions are logged by message only.
        super.onDestroy();
        if (mWebView != null) {
            try {
                mWebView.removeJavascriptInterface(mLizhiJs);
                mWebView.removeJavascriptInterface("javascript:LizhiJSBridge._triggerEvents()");
                mWebView.removeAllViews();
                mWebView.stopLoading();
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
    }

    @Override
    public void onScroll(int l, int t) {

    }

    public long getTargetId() {
        return mTargetId;
    }

    /**
     * Created when the activity is constructed, which happens on the main thread, so the fallback
     * runnable runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // The same guard as in the script callback, so only one of the two fires the trigger.
            if (isLoadJavascript && mWebView != null) {
                isLoadJavascript = false;
                mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
            }
        }
    };

    private View.OnClickListener mLoadFailListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Click-tracing enter and exit calls bracket the handler.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Ignores taps until the previous reload has finished. It hides the two retry views;
            // the layout itself stays until progress passes 50 percent without an error.
            if(isReloadFinish) {
                isReloadFinish = false;
                mWebView.reload();
                mLoadFaillTV.setVisibility(View.GONE);
                mLoadFailImgTV.setVisibility(View.GONE);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Override
    public void onNotify(String key, Object obj) {
        super.onNotify(key, obj);
        // Fires the page's "user:login" bridge event when a login completes while the view exists.
        if ("notifiLoginOk".equals(key) && mWebView != null) {
            LogUtils.debug("WebViewActivity.onNotify key = %s, triggerEvents('user:login').", key);
            mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByName('user:login')");
        }
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    /**
     * 通知页面评论已删除成功
     */
    public void handleDeleteCommentSuccess(long commentId) {
        // Builds the event argument with the id quoted as a string: commentId 42 gives
        // {"action":"delete","comment":{"commentId":"42"}}.
        if (mWebView != null) {
            mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('comment:success',{\"action\":\"delete\",\"comment\":{\"commentId\":\"" + commentId + "\"}})");
        }
    }

    public String getcurUrl() {
        // Returns the URL the screen was opened with, not the page currently shown; getUrl returns
        // that.
        return mUrl;
    }

    /**
     * Closes the page (this screen), without its exit animation unless animate is set. Returns
     * false when the screen is already finishing.
     */
    public boolean closeWebView(boolean animate) {
        if (isFinishing()) {
            return false;
        }
        finish();
        if (!animate) {
            // Called right after finish, it replaces the exit animation with none.
            overridePendingTransition(0, 0);
        }
        return true;
    }
}
