package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.commonbusiness.common.base.utils.PushIntentFactory;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.models.bean.NotificationMessage;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;

import org.json.JSONObject;

/**
 * The system notifications for server messages (MsgUtils): one slot per kind, so a newer message
 * of a kind replaces the shown one. Each opens the app's launch screen.
 */
public class NotificationUtils {

    public static final int CHAT_NOTIFICATION_ID = 0x2001;
    public static final int SYSTEM_NOTIFICATION_ID = 0x2002;
    public static final int MESSAGE_NOTIFICATION_ID = 0x2003;
    public static final int COMMENT_NOTIFICATION_ID = 0x2004;

    /**
     * Titled with the sender's name (the app name when unknown); the text is the payload's
     * "content" when it carries one.
     */
    public static void showChatNotification(Context context, ChatMessage message) {
        String title = message.sender != null && message.sender.name != null && message.sender.name.length() > 0
                ? message.sender.name : appName(context);
        String content = "";
        try {
            content = new JSONObject(message.rawData).optString("content", "");
        } catch (Exception e) {
            // A payload that is not JSON (a photo or voice) shows the title alone.
        }
        show(context, CHAT_NOTIFICATION_ID, title, content);
    }

    public static void showSystemNotification(SystemMessage message, Context context) {
        show(context, SYSTEM_NOTIFICATION_ID, appName(context), message.content);
    }

    /**
     * Tapping it opens what the message names (PushIntentFactory), through the entry screen.
     */
    public static void showMessageNotification(NotificationMessage message, Context context) {
        NotificationHelper.showNotification(context, MESSAGE_NOTIFICATION_ID, true, appName(context),
                message.content == null ? "" : message.content,
                PendingIntent.getActivity(context, MESSAGE_NOTIFICATION_ID, PushIntentFactory.createIntent(message, context),
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void showCommentNotification(GeneralCommentMessage message, Context context) {
        show(context, COMMENT_NOTIFICATION_ID, appName(context), message.content);
    }

    private static void show(Context context, int id, String title, String content) {
        NotificationHelper.showNotification(context, id, true, title, content == null ? "" : content,
                launchIntent(context, id));
    }

    private static PendingIntent launchIntent(Context context, int requestCode) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static String appName(Context context) {
        return context.getString(R.string.app_name);
    }
}
