/*
 * Extends LWebView with scroll reporting, a page-load progress bar and script running for the
 * bridge. setWebChromeClient wraps the caller's proxy in ProgressProxy, so every progress event
 * updates the bar before the caller sees it. The bar and the scroll callback live in fields that
 * the inner listeners read at event time, so they can be set before or after the client. The bar
 * only moves once setWebChromeClient has been called, because only that call installs the wrapper.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ValueCallback;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.ConsoleMessageWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.FileChooserParamsWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.JsPromptResultWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.ValueCallbackWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.WebChromeClientProxy;

/**
 * The app's web view: reports the page's scrolling to a callback, drives a progress bar while a
 * page loads, and runs bridge scripts.
 */
public class LZWebView extends LWebView implements LoadJavaScript {

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    /**
     * Read by ScrollListener on every scroll, so setting it to null later silences reports without
     * removing the listener.
     */
    private OnScrollChangedCallback scrollCallback;
    /**
     * Read on each progress event; while it is null, progress is passed on but nothing is drawn.
     */
    private ProgressBar progressBar;

    public LZWebView(Context context) {
        super(context);
    }

    public LZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scrolling is reported for the system web view (API 23 and later); the other engine reports
     * none.
     */
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.scrollCallback = callback;
        // The scroll listener is attached only when the inherited systemWebView is present and the
        // platform is at least API 23, where View.setOnScrollChangeListener exists.
        if (systemWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each call installs a fresh listener in place of the last one; since it reads the
            // field, the newest callback is the one used.
            systemWebView.setOnScrollChangeListener(new ScrollListener());
        }
    }

    /**
     * The bar shows a page's progress and hides when the page is done.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void setWebChromeClient(WebChromeClientProxy proxy) {
        // The caller's proxy may be null; ProgressProxy then still drives the bar and falls back
        // to the base behaviour for the other events.
        super.setWebChromeClient(new ProgressProxy(proxy));
    }

    @Override
    public void loadJavaScriptString(String script) {
        // With no callback, the script's result is dropped.
        loadJavaScriptString(script, null);
    }

    /**
     * Runs script in the page; callback, when given, receives its result as a String.
     */
    @Override
    public void loadJavaScriptString(String script, ValueCallback<String> callback) {
        evaluateJavascript(script, callback);
    }

    private void showProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // Progress at 100 or above hides the bar, and anything lower shows it: 40 shows the
            // bar at 40, then 100 hides it, and a new load below 100 shows it again.
            progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    private class ScrollListener implements View.OnScrollChangeListener {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (scrollCallback != null) {
                // Only the new scroll position is passed on; the old one is discarded.
                scrollCallback.onScroll(scrollX, scrollY);
            }
        }
    }

    /**
     * Passes every event to the page's own proxy, updating the progress bar first.
     */
    private class ProgressProxy extends WebChromeClientProxy {
        /**
         * May be null; each override checks it before forwarding.
         */
        private final WebChromeClientProxy target;

        ProgressProxy(WebChromeClientProxy target) {
            this.target = target;
        }

        @Override
        public void onProgressChanged(LWebView view, int newProgress) {
            // The bar is updated before the caller's proxy, so the caller sees a bar that already
            // reflects newProgress.
            showProgress(newProgress);
            if (target != null) {
                target.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(LWebView view, String title) {
            // With no target, the title event is dropped, since nothing here uses it.
            if (target != null) {
                target.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessageWrapper consoleMessage) {
            // Without a target, the base WebChromeClientProxy decides the result, as for the two
            // overrides below.
            return target != null ? target.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, JsPromptResultWrapper result) {
            return target != null ? target.onJsPrompt(view, url, message, defaultValue, result)
                    : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onShowFileChooser(LWebView view, ValueCallbackWrapper filePathCallback, FileChooserParamsWrapper fileChooserParams) {
            return target != null ? target.onShowFileChooser(view, filePathCallback, fileChooserParams)
                    : super.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }
    }
}
