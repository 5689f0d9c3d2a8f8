// Stand-in for the Weibo SDK (not served): the share service is not rebuilt, so every share fails.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Sharing to Weibo cannot be performed here: registerApp() reports false, and shareMessage()
 * reports a failure to the activity when it is a WbShareCallback.
 */
public class WbShareHandler {

    private static final String KEY_ERROR_CODE = "_weibo_resp_errcode";
    private static final int CODE_OK = 0;
    private static final int CODE_CANCEL = 1;

    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (mActivity instanceof WbShareCallback) {
            ((WbShareCallback) mActivity).onWbShareFail();
        }
    }

    /**
     * Reports a share result intent to the callback: code 0 success, 1 cancel, anything else
     * failure. An intent without a code (or with Integer.MIN_VALUE) is no share result and is
     * ignored.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null) {
            return;
        }
        int code = intent.getIntExtra(KEY_ERROR_CODE, Integer.MIN_VALUE);
        if (code == Integer.MIN_VALUE) {
            return;
        }
        if (code == CODE_OK) {
            callback.onWbShareSuccess();
        } else if (code == CODE_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
