package com.dorvinia.lizhifm.common.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.managers.ActivityStack;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Shows a server prompt as a dialog over the resumed activity: the given title, the prompt's message
 * and one OK button. OK runs the caller's runnable and then the prompt's action, if it has one.
 */
public class PromptDialogUtil {

    /**
     * May be called from any thread; the dialog is built on the main thread. With no resumed
     * activity, or a prompt without a message, nothing is shown.
     */
    public static void showDialog(final int titleRes, final LZModelsPtlbuf.Prompt prompt, final Runnable okRunnable) {
        if (prompt == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = ActivityStack.getInstance().getResumedActivity();
                if (activity == null || activity.isFinishing() || !prompt.hasMsg()) {
                    LogUtils.debug("PromptDialogUtil no dialog, activity=%s", activity);
                    return;
                }
                Dialog dialog = CommonDialog.dialog(activity, activity.getString(titleRes), prompt.getMsg(), new Runnable() {
                    @Override
                    public void run() {
                        if (okRunnable != null) {
                            okRunnable.run();
                        }
                        // The message was already shown in the dialog, so only the action is run.
                        if (prompt.hasAction() && prompt.getAction().length() > 0) {
                            PromptUtil.getInstance().showPrompt(prompt.toBuilder().clearMsg().build(), activity);
                        }
                    }
                });
                dialog.show();
            }
        });
    }
}
