/*
 * Dialog asking the user to turn on notifications, which reports an open event and a cancel event
 * at most once each. The content text must be set before onCreate, which copies it into the bound
 * text view. The close icon and the back key both go through dismiss. dismiss reports the cancel
 * event only when shouldReportCancel is true and no cancel has been sent yet.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.tracker.EventTracker;
import com.dorvinia.lizhifm.common.managers.ActivityStack;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;

public class NotificationPermissionDialog extends Dialog {

    @BindView(R.id.tv_content) TextView tvContent;

    /**
     * content and eventSource are read in onCreate and in the event reports, and eventSource goes
     * into each reported payload.
     */
    String content;
    String eventSource;
    /**
     * Defaults to false, so a dismissal is reported as a cancel only after this is set to true.
     */
    boolean shouldReportCancel;
    boolean openReported;
    boolean cancelReported;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification_permission);
        ButterKnife.bind(this);
        updateContent();
    }

    private void updateContent() {
        tvContent.setText(content);
    }

    @Override public void onBackPressed() {
        onCloseClick();
    }

    @OnClick(R.id.tv_open) void onOpenPermissionClick() {
        Activity caller = ActivityStack.getInstance().getResumedActivity();
        // If notifications are still off for the resumed activity, the cancel flag is cleared
        // before dismiss, so this dismissal is not counted as a cancel.
        if (!NotificationHelper.areNotificationsEnabled2(caller)) {
            shouldReportCancel = false;
            dismiss();
        }

        // The begin event is sent at most once per dialog instance, however often the button is
        // tapped.
        if (!openReported){
            EventTracker.reportEventWithData("EVENT_PUSH_POPUP_BEGIN", EventTracker.buildTestIdJson(eventSource));
            openReported = true;
        }
    }

    @OnClick(R.id.iv_close) void onCloseClick() {
        dismiss();
    }


    @Override public void dismiss() {
        // super.dismiss runs first, and the cancelReported guard keeps repeated dismiss calls to
        // at most one cancel event.
        super.dismiss();
        if (!cancelReported && shouldReportCancel) {
            EventTracker.reportEventWithData("EVENT_PUSH_POPUP_CANCEL", EventTracker.buildTestIdJson(eventSource));
            cancelReported = true;
        }
    }

    protected NotificationPermissionDialog() {
        super(null);
    }
}
