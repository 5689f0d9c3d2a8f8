/*
 * Holds either a platform WebResourceError or an x5 one, set by whichever constructor is used, so
 * error callbacks can carry one type whatever engine is active; WebViewClientProxy reads the field
 * that matches its client.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.os.Build;
import android.webkit.WebResourceError;

/**
 * 封装了x5WebResourceError与系统WebResourceError，在不确认当前使用的是系统WebView还是x5WebView时，
 * 方便对WebResourceError对象进行操作。
 */
public class WebResourceErrorWrapper {
    public WebResourceError systemError;
    public com.tencent.smtt.export.external.interfaces.WebResourceError x5Error;

    public WebResourceErrorWrapper(WebResourceError error){
        systemError = error;
    }

    public WebResourceErrorWrapper(com.tencent.smtt.export.external.interfaces.WebResourceError error){
        x5Error = error;
    }


    /**
     * Appends the code and description of whichever error is set; for the platform error they are
     * added only on API 23 or later, where those getters exist.
     */
    @Override
    public String toString() {
        String desc = super.toString();
        if (systemError != null) {
            desc += ", use system WebResourceError, ";
            if (Build.VERSION.SDK_INT >= 23) {
                desc += "ErrorCode: " + systemError.getErrorCode() + ", Description: " + systemError.getDescription();
            }
        } else if (x5Error != null) {
            desc += ", use X5WebResourceError, ErrorCode: " + x5Error.getErrorCode() + ", getDescription: " + x5Error.getDescription();
        }
        return desc;
    }
}
