/*
 * Drives the status-bar notification for uploads of type 3 and the summary shown once uploads
 * finish. Static sets collect the ids of VoiceUpload items that succeeded or failed.
 * onQueueDrained or finishNotifications turns them into one summary, preferring the failure
 * notice, and then clears both sets. showUploadingNotification refreshes a single progress notice
 * at most every 1.5 s and removes any summary still showing. The summary methods remove the
 * progress notice, so progress and summary replace each other.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class UploadNotificationHelper {
    /**
     * Three fixed ids let each notification be updated or cancelled on its own; each also serves
     * as the PendingIntent request code.
     */
    private static final int UPLOADED_NOTI_ID = 3857;
    private static final int SUCCESS_NOTI_ID = 3858;
    private static final int FAIL_NOTI_ID = 3859;
    private static Set<Long> successIds = new HashSet<>();
    private static Set<Long> failedIds = new HashSet<>();
    /**
     * Time of the last progress notice posted, in epoch ms; it starts at 0, so the first call is
     * not throttled.
     */
    private static long lastNotifyTime;

    public static synchronized void onQueueDrained(LinkedList<BaseUpload> uploadList) {
        LogUtils.error("showFinishNotification mFailedList size=%s,mSuccessList size=%s",
                failedIds.size(), successIds.size());

        // The summary is shown only when the list is empty; the caller's list is left as it is.
        BaseUpload head = uploadList.peek();
        if (head != null || uploadList.size() > 0) {
            return;
        }

        // Failures win: with 2 failed and 5 succeeded ids only the failure notice appears, and the
        // 5 successes are cleared unreported.
        if (failedIds.size() > 0) {
            showFailedNotification();
        } else if (successIds.size() > 0) {
            showSuccessNotification();
        }

        // Both sets are cleared whether or not anything was shown, so the next batch counts from
        // zero.
        failedIds.clear();
        successIds.clear();
    }

    private static Intent createDraftIntent() {
        // Opens EntryPointActivity in a new task, carrying the DraftListActivity component under
        // the extra "component_name".
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppContext.getContext(), "com.dorvinia.lizhifm.activities.EntryPointActivity"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("component_name", new ComponentName(AppContext.getPackageName(),
                "com.dorvinia.lizhifm.activities.fm.DraftListActivity"));
        return intent;
    }

    public static void showUploadingNotification(LinkedList<BaseUpload> uploadList, BaseUpload baseUpload, boolean recording, float speed) {
        if (baseUpload == null) {
            return;
        } else if (baseUpload.type != 3) {
            return;
        } else if (System.currentTimeMillis() - lastNotifyTime <= 1500) {
            return;
        }

        NotificationManager nm = (NotificationManager) AppContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A fresh progress notice removes any summary left from an earlier batch.
        nm.cancel(SUCCESS_NOTI_ID);
        nm.cancel(FAIL_NOTI_ID);

        // The title and sizes come from the VoiceUpload stored under the same uploadId, not from
        // baseUpload itself.
        VoiceUpload upload = VoiceUploadManager.getInstance().getUpload(baseUpload.uploadId);

        String title = AppContext.getContext().getString(R.string.noti_uploading_title, upload.name);
        LogUtils.error("IUploaderOnAIDL refreshUploadingNotification title=%s,speed=%s", title, speed);

        List<BaseUpload> broadcastUploadList = new ArrayList<>();
        // Counts the type-3 uploads in the queue; the count chooses between the message that shows
        // a number and the one that does not.
        for (BaseUpload upl : uploadList) {
            if (upl.type == 3) {
                broadcastUploadList.add(upl);
            }
        }

        if (broadcastUploadList.size() > 0) {
            String desc = AppContext.getContext().getString(R.string.noti_uploading_msg, FileUtils.formatSpeed(speed),
                    Formatter.formatShortFileSize(AppContext.getContext(), upload.currentSize)
                            + " / " + Formatter.formatShortFileSize(AppContext.getContext(), upload.size),
                    broadcastUploadList.size());

            NotificationHelper.showNotification(AppContext.getContext(), UPLOADED_NOTI_ID, recording, title, desc,
                    PendingIntent.getActivity(AppContext.getContext(), UPLOADED_NOTI_ID,
                            createDraftIntent(), PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            String desc = AppContext.getContext().getString(R.string.noti_uploading_msg_no_more, FileUtils.formatSpeed(speed),
                    Formatter.formatShortFileSize(AppContext.getContext(), upload.currentSize)
                            + " / " + Formatter.formatShortFileSize(AppContext.getContext(), upload.size));

            NotificationHelper.showNotification(AppContext.getContext(), UPLOADED_NOTI_ID, recording, title, desc,
                    PendingIntent.getActivity(AppContext.getContext(), UPLOADED_NOTI_ID,
                            createDraftIntent(), PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Stamped only after a notice has actually been posted.
        lastNotifyTime = System.currentTimeMillis();
    }

    private static void showSuccessNotification() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(UPLOADED_NOTI_ID);
        // Clears the progress notice first, then posts the success count, or only cancels the old
        // success notice when the set is empty.
        if (successIds.size() > 0) {
            String title = AppContext.getContext().getString(R.string.noti_uploaded_success_title);
            String msg = AppContext.getContext().getString(R.string.noti_uploaded_success_msg, successIds.size());

            NotificationHelper.showNotification(AppContext.getContext(), SUCCESS_NOTI_ID, true, title, msg,
                    PendingIntent.getActivity(AppContext.getContext(), SUCCESS_NOTI_ID, createDraftIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            notificationManager.cancel(SUCCESS_NOTI_ID);
        }
    }

    private static void showFailedNotification() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(UPLOADED_NOTI_ID);
        // Same shape as showSuccessNotification, using the failed set and FAIL_NOTI_ID.
        if (failedIds.size() > 0) {
            String title = AppContext.getContext().getString(R.string.noti_uploaded_failed_title);
            String msg = AppContext.getContext().getString(R.string.noti_uploaded_failed_msg, failedIds.size());

            NotificationHelper.showNotification(AppContext.getContext(), FAIL_NOTI_ID, true, title, msg,
                    PendingIntent.getActivity(AppContext.getContext(), FAIL_NOTI_ID, createDraftIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            notificationManager.cancel(FAIL_NOTI_ID);
        }
    }

    public static void recordSuccess(BaseUpload uploadData) {
        if (uploadData == null) {
            return;
        } else if (successIds.contains(uploadData.uploadId)) {
            return;
        } else if (!(uploadData instanceof VoiceUpload)) {
            return;
        }

        successIds.add(uploadData.uploadId);
    }

    public static void recordFailure(BaseUpload uploadData) {
        if (uploadData == null) {
            return;
        } else if (failedIds.contains(uploadData.uploadId)) {
            return;
        } else if (!(uploadData instanceof VoiceUpload)) {
            return;
        }

        failedIds.add(uploadData.uploadId);
    }

    public static void removeFailure(BaseUpload uploadData) {
        if (uploadData == null) {
            return;
        } else if (!failedIds.contains(uploadData.uploadId)) {
            return;
        } else if (!(uploadData instanceof VoiceUpload)) {
            return;
        }

        failedIds.remove(uploadData.uploadId);
    }

    public static void cancelUploadingNotification() {
        NotificationManager nm = (NotificationManager) AppContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(UPLOADED_NOTI_ID);
    }

    public static void finishNotifications() {
        NotificationManager nm = (NotificationManager) AppContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike onQueueDrained, this ignores the queue: it always removes the progress notice,
        // posts any summary and resets the counts.
        nm.cancel(UPLOADED_NOTI_ID);
        if (failedIds.size() > 0) {
            showFailedNotification();
        } else if (successIds.size() > 0) {
            showSuccessNotification();
        }

        failedIds.clear();
        successIds.clear();
    }

}
