/*
 * Wraps one dialog together with the BaseActivity it belongs to. The two create factories build
 * the dialog through CommonDialog and show it at once. show registers the dialog with the activity
 * before showing it, and dismiss unregisters it before closing it. setMessage updates the text in
 * place, whether the dialog is an AlertDialog or one built from a layout.
 */
package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * Shows a dialog over an activity and lets the activity close it in onDestroy, so no dialog
 * outlives its window. Nothing is shown over an activity that is finishing.
 */
public class DialogShower {

    private final BaseActivity activity;
    private final Dialog dialog;

    public DialogShower(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static DialogShower create(BaseActivity activity, String title, String content) {
        DialogShower shower = new DialogShower(activity, CommonDialog.dialog(activity, title, content, null));
        shower.show();
        return shower;
    }

    public static DialogShower create(BaseActivity activity, String title, String content, String buttonTitle, Runnable callback) {
        DialogShower shower = new DialogShower(activity, CommonDialog.dialogWithButton(activity, title, content, buttonTitle, callback));
        shower.show();
        return shower;
    }

    public void show() {
        // When this returns early, the dialog is never registered and never shown, yet create
        // still returns the shower; isShowing then reports false.
        if (activity == null || dialog == null || activity.isFinishing()) {
            return;
        }
        // The dialog is registered before show(), so the activity can reach it from the moment it
        // appears.
        activity.addDialog(dialog);
        dialog.show();
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        // The dialog is unregistered even if it is no longer showing, for example after the user
        // cancelled it, so the activity does not keep a closed dialog.
        if (activity != null) {
            activity.removeDialog(dialog);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setMessage(String message) {
        // An AlertDialog has its own message area; every other dialog is searched for a
        // progress_message view instead.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).setMessage(message);
            return;
        }
        TextView messageView = dialog == null ? null : (TextView) dialog.findViewById(R.id.progress_message);
        if (messageView != null) {
            messageView.setText(message);
            // An empty or null message hides the view rather than leaving a blank line: "" gives
            // GONE, "Loading" gives VISIBLE.
            messageView.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        }
    }
}
