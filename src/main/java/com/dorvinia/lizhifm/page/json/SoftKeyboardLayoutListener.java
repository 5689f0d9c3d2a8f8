/*
 * Detects the soft keyboard opening and closing from layout changes by comparing the root view
 * height with the activity's root layout height. It keeps mIsSoftKeyBoardShow in step and reports
 * a close to the activity 200 ms later.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.ViewTreeObserver;

import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WebViewActivity activity;

    SoftKeyboardLayoutListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // E.g. a 1920 px root view and a 1100 px layout give 820; above a threshold of 300, the
        // keyboard counts as shown.
        int heightDiff = activity.mRootLayout.getRootView().getHeight() - activity.mRootLayout.getHeight();
        if (heightDiff > activity.mSoftKeyBoardHeight) { // 若 大于 mSoftKeyBoardHeight，说明软键盘弹出
            if (!activity.mIsSoftKeyBoardShow) {
                activity.mIsSoftKeyBoardShow = true;
                LogUtils.debug("yks softKeyBoard open ");
            }
        } else {
            // Only a shown-to-hidden change posts the close task; repeated layouts while hidden
            // post nothing.
            if (activity.mIsSoftKeyBoardShow) {
                // 添加延迟
                AppHandlers.mainHandler.postDelayed(new SoftKeyboardCloseRunnable(this), 200);
                LogUtils.debug("yks softKeyBoard close ");

            }
            activity.mIsSoftKeyBoardShow = false;
        }
    }
}
