/*
 * Web chrome client that mirrors page events into WebViewActivity's state and UI. Titles go to the
 * header, and progress updates hide the load-fail layout and set the reload-finished flag. Console
 * and prompt messages are logged before the default handling runs. A file chooser request becomes
 * an image-picker session: the web view's callback is parked on the activity, and
 * ImagePickerSelectCallback completes it later.
 */
package com.dorvinia.lizhifm.page.json;

import android.os.Build;
import android.view.View;

import com.dorvinia.lizhifm.plugin.imagepicker.FunctionConfig;
import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.ConsoleMessageWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.FileChooserParamsWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.JsPromptResultWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.ValueCallbackWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.WebChromeClientProxy;

class FileChooserChromeClient extends WebChromeClientProxy {
    final WebViewActivity activity;

    FileChooserChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(LWebView view, String title) {
        super.onReceivedTitle(view, title);
        // The header share button is shown only for pages flagged shareable; the title is set
        // either way.
        if (activity.mUrlShareable) {
            activity.mHeader.setRightBtn1Shown();
        }
        activity.mHeader.setTitle(title);
    }

    @Override
    public void onProgressChanged(LWebView view, int newProgress) {
        LogUtils.debug("onProgressChanged : newProgress = %s", newProgress);
        LogUtils.error("JSBridge onProgressChanged url = %s, progress = %s", view.getUrl(), newProgress);
        // Past 50 percent with no recorded load failure, a still-visible fail layout is hidden;
        // e.g. progress 60 with isLoadingFail false hides it, while progress 40 leaves it.
        if (!activity.isLoadingFail && newProgress > 50 && activity.mLoadFailLayout.getVisibility() == View.VISIBLE) {
            activity.mLoadFailLayout.setVisibility(View.GONE);
        }
        // On API levels below 19 with JS injection enabled, the bridge's _triggerEvents is run by
        // hand once loading reaches 100.
        if (newProgress == 100 && activity.mIsInjectJs && Build.VERSION.SDK_INT < 19) {
            if (activity.mWebView != null) {
                activity.mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
            }
        }
        if (newProgress >= 100) {
            activity.isReloadFinish = true;
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessageWrapper consoleMessage) {
        LogUtils.error("JSBridge onConsoleMessage %s, %s", consoleMessage.getLineNumber(), consoleMessage.getMessage());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsPrompt(LWebView webView, String url, String message,
                              String defaultValue, JsPromptResultWrapper result) {
        LogUtils.error("JSBridge onJsPrompt message = %s", message);
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    @Override
    public boolean onShowFileChooser(LWebView webView, ValueCallbackWrapper filePathCallback,
                                     FileChooserParamsWrapper fileChooserParams) {
        // The callback must be stored before the picker opens, because ImagePickerSelectCallback
        // reads it back from the activity and then clears it.
        activity.mLValueCallback = filePathCallback;
        int mode = 0;
        // Mode comes from whichever params wrapper is present, x5Params first; with neither it
        // stays 0, which means single selection.
        if (fileChooserParams.x5Params != null) {
            mode = fileChooserParams.x5Params.getMode();
        } else if (fileChooserParams.systemParams != null) {
            mode = fileChooserParams.systemParams.getMode();
        }

        FunctionConfig.SelectMode selectMode = FunctionConfig.SelectMode.SELECT_MODE_SINGLE;
        if (mode == 1) {
            selectMode = FunctionConfig.SelectMode.SELECT_MODE_MULTIPLE;
        }

        FunctionConfig config = new FunctionConfig.Builder()
                .setSelectMode(selectMode)
                .build();

        // Returning true claims the chooser request, so the stored callback is answered later from
        // the picker result.
        ImagePicker.getInstance().selectImages(activity, config, new ImagePickerSelectCallback(this));
        return true;
    }
}
