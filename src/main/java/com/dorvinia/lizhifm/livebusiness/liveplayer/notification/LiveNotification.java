/*
 * Builds the status-bar Notification shown while live content is playing. Both public methods make
 * an Intent that opens a host-app activity and wrap it in a PendingIntent with the same request
 * code and flags. They pass it, with fixed texts and icon, to buildNotificationBuilder and then
 * build the result.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

public class LiveNotification {
    public static Notification getNotification(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        // The target class comes from the host module's entry point, so this notification opens
        // whatever activity the host reports there, not a class in this module.
        intent.setClassName(context, ModuleServiceUtil.HostService.hostModule.getEntryPointActivityClass().getName());
        intent.addCategory("android.intent.category.LAUNCHER");
        // The extra flag is added only when the caller is not an Activity; an Activity context
        // gets the Intent without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        // Ticker and content text both use the is_living string, the title is the app name and the
        // time is now. Auto-cancel is on, so the notification is dismissed once tapped.
        return buildNotificationBuilder(context, 4, context.getResources().getString(R.string.is_living),
                context.getResources().getString(R.string.is_living), System.currentTimeMillis(),
                R.drawable.icon_small, true, context.getResources().getString(R.string.app_name),
                PendingIntent.getActivity(context, 19081, intent, 134217728)).build();
    }

    public static Notification getNotificationForProgram(Context context, long programId) {
        // Unlike getNotification, the Intent comes from the host module's IntentBuilder aimed at
        // LiveStudioActivity.
        IntentBuilder new_intent = ModuleServiceUtil.HostService.hostModule.getEntryPointActivityByComponent(context,
                new ComponentName(AppContext.getContext(), LiveStudioActivity.class.getName()));
        // The programId extra is stored under key_program_id for the opened activity to read.
        new_intent.putExtra("key_program_id", programId);
        if (!(context instanceof Activity)) {
            new_intent.addFlags(268435456);
        }
        return buildNotificationBuilder(context, 4, context.getResources().getString(R.string.is_living),
                context.getResources().getString(R.string.is_living), System.currentTimeMillis(),
                R.drawable.icon_small, true, context.getResources().getString(R.string.app_name),
                PendingIntent.getActivity(context, 19081, new_intent.build(), 134217728)).build();
    }

    /**
     * Copies each argument onto a new NotificationCompat.Builder and returns it unbuilt, so the
     * caller calls build(). notificationDefaults goes straight to setDefaults.
     */
    private static final NotificationCompat.Builder buildNotificationBuilder(Context context, int notificationDefaults, CharSequence contentTicker,

            CharSequence notificationText, long when, int icon, boolean isAutoCancel, CharSequence contentTitle,
            PendingIntent notificationIntent) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setDefaults(notificationDefaults);
        notificationBuilder.setTicker(contentTicker);
        notificationBuilder.setContentText(notificationText);
        notificationBuilder.setWhen(when);
        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setAutoCancel(isAutoCancel);
        notificationBuilder.setContentTitle(contentTitle);
        notificationBuilder.setContentIntent(notificationIntent);
        return notificationBuilder;
    }
}
