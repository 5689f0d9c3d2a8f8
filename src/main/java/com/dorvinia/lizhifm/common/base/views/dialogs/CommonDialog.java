/*
 * Static builders that return dialogs already created but not shown; the caller calls show().
 * Shorter overloads fill in defaults and delegate to the fullest one: the confirm string,
 * cancelable true, no cancel callback. Runnable callbacks go through runOnClick and runOnCancel,
 * which turn null into no listener. The OnCommonDialogClickListener variant instead attaches
 * ButtonClick to the buttons once they exist, so a button can leave the dialog open.
 */
package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;

/**
 * The app's dialogs: a one-button message ("dialog"), a two-button confirm ("posiNavi": the
 * positive button confirms, the navi button carries the action), a list and a progress dialog.
 * Each callback runs after its button closes the dialog; a null callback only closes it.
 */
public class CommonDialog {

    /**
     * Listener of a button that decides itself when its dialog closes.
     */
    public interface OnCommonDialogClickListener {
        void onClick(Dialog dialog);
    }

    public static Dialog dialog(Context context, String title, String content, Runnable callback) {
        // Uses the confirm string as the button title and cancelable true.
        return dialog(context, title, content, context.getString(R.string.confirm), callback, true);
    }

    public static Dialog dialogWithButton(Context context, String title, String content, String buttonTitle, Runnable callback) {
        return dialog(context, title, content, buttonTitle, callback, true);
    }

    /**
     * No neutral callback, so a cancel closes the dialog without running anything.
     */
    public static Dialog dialog(Context context, String title, String content, String buttonTitle, Runnable callback, boolean cancelable) {
        return dialog(context, title, content, buttonTitle, callback, null, cancelable);
    }

    /**
     * The neutral callback runs when the dialog is cancelled (back key or outside touch).
     */
    public static Dialog dialog(Context context, String title, String content, String buttonTitle, Runnable callback,
                                Runnable neutralCallback, boolean cancelable) {
        // The single button is the positive button; a click runs callback, if any, and closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(buttonTitle, runOnClick(callback))
                .create();
        // With cancelable false the back key does not close the dialog, and the neutral callback
        // runs only when code calls cancel().
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(runOnCancel(neutralCallback));
        return dialog;
    }

    public static Dialog posiNaviDialog(Context context, String title, String content, Runnable callback) {
        // The negative button is titled cancel and only closes; the positive button is titled
        // confirm and runs callback.
        return posiNaviDialog(context, title, content, context.getString(R.string.cancel), null,
                context.getString(R.string.confirm), callback);
    }

    public static Dialog posiNaviDialog(Context context, String title, String content, String positiveTitle, Runnable positiveCallback,
                                        String naviTitle, Runnable naviCallback) {
        return posiNaviDialog(context, title, content, positiveTitle, positiveCallback, naviTitle, naviCallback, true);
    }

    public static Dialog posiNaviDialog(Context context, String title, String content, String positiveTitle, Runnable positiveCallback,
                                        String naviTitle, Runnable naviCallback, boolean cancelable) {
        // positiveTitle and positiveCallback go on the negative button and the navi pair on the
        // positive button; the four-argument overload relies on this mapping.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(positiveTitle, runOnClick(positiveCallback))
                .setPositiveButton(naviTitle, runOnClick(naviCallback))
                .create();
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * The cancel callback runs when the dialog is cancelled rather than answered.
     */
    public static Dialog posiNaviDialog(Context context, String title, String content, String positiveTitle, Runnable positiveCallback,
                                        String naviTitle, Runnable naviCallback, Runnable cancelCallback) {
        // The eight-argument overload sets no cancel listener, so it is added here; a null
        // cancelCallback leaves a cancel doing nothing extra.
        Dialog dialog = posiNaviDialog(context, title, content, positiveTitle, positiveCallback, naviTitle, naviCallback, true);
        dialog.setOnCancelListener(runOnCancel(cancelCallback));
        return dialog;
    }

    /**
     * With isDismissAfterClickBtn false a button leaves the dialog open, and its listener closes
     * it when it is done.
     */
    public static Dialog posiNaviDialog(Context context, String title, String content,
                                        String positiveTitle, final OnCommonDialogClickListener positiveCallback,
                                        String naviTitle, final OnCommonDialogClickListener naviCallback,
                                        final boolean isDismissAfterClickBtn) {
        // The null listeners still make both buttons appear, since a title alone adds a button.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(positiveTitle, null)
                .setPositiveButton(naviTitle, null)
                .create();
        // The buttons exist once the dialog is shown; their listeners replace the closing ones.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // positiveCallback goes on the negative button and naviCallback on the positive
                // one, as in the Runnable overloads.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ButtonClick(dialog, positiveCallback, isDismissAfterClickBtn));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ButtonClick(dialog, naviCallback, isDismissAfterClickBtn));
            }
        });
        return dialog;
    }

    public static Dialog createListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        // Tapping an item calls listener with the item's index as which and closes the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .create();
    }

    public static Dialog progressDialog(Context context, int theme, String message, boolean cancelable, Runnable cancelCallback) {
        // Passes titleId 0, so the dialog has no title.
        return progressDialog(context, 0, theme, message, cancelable, cancelCallback);
    }

    /**
     * A spinner with a message; titleId 0 means no title.
     */
    public static Dialog progressDialog(Context context, int titleId, int theme, String message, boolean cancelable,
                                        Runnable cancelCallback) {
        Dialog dialog = new Dialog(context, theme);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView messageView = (TextView) content.findViewById(R.id.progress_message);
        messageView.setText(message);
        // A null or empty message hides the text view instead of leaving a blank line.
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        if (titleId != 0) {
            dialog.setTitle(titleId);
        }
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // Outside touches never cancel it; when cancelable, only the back key or a call to
        // cancel() runs cancelCallback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(runOnCancel(cancelCallback));
        return dialog;
    }

    /**
     * Returning null lets a null callback pass straight to the builder, whose button then only
     * closes the dialog.
     */
    private static DialogInterface.OnClickListener runOnClick(final Runnable callback) {
        if (callback == null) {
            return null;
        }
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.run();
            }
        };
    }

    /**
     * A null callback gives a null listener, so a cancel only closes the dialog.
     */
    private static DialogInterface.OnCancelListener runOnCancel(final Runnable callback) {
        if (callback == null) {
            return null;
        }
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.run();
            }
        };
    }

    /**
     * Closes the dialog first when dismiss is set, then passes it to the listener; with dismiss
     * false and a null listener the click does nothing.
     */
    private static class ButtonClick implements View.OnClickListener {
        private final Dialog dialog;
        private final OnCommonDialogClickListener listener;
        private final boolean dismiss;

        ButtonClick(Dialog dialog, OnCommonDialogClickListener listener, boolean dismiss) {
            this.dialog = dialog;
            this.listener = listener;
            this.dismiss = dismiss;
        }

        @Override
        public void onClick(View v) {
            if (dismiss) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onClick(dialog);
            }
        }
    }
}
