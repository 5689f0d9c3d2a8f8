/*
 * Click handler for the comment input entry: it logs an analytics event, then opens the barrage
 * text input. If the soft keyboard is up, it hides the keyboard first and opens the input 100 ms
 * later through CommentInputRunnable.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;

@NBSInstrumented
class CommentInputClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    CommentInputClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        UmsAgent.onEvent(activity, "EVENT_TOPIC_COMMENT_INPUT");
        // mIsSoftKeyBoardShow is kept up to date by SoftKeyboardLayoutListener.
        if (activity.mIsSoftKeyBoardShow) {
            activity.hideSoftKeyboard();
            AppHandlers.mainHandler.postDelayed(new CommentInputRunnable(this), 100);
        } else {
            activity.handleInputBarrageTextClick();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
