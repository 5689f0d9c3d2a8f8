/*
 * Posts Android system notifications for incoming chat messages, either from a live message object
 * (showMessageNotification) or from a push payload (showPushNotification). Both paths build the
 * notification with the shared buildNotification helper. Each attaches a PendingIntent from
 * getPrivateChatIntent or getQunChatIntent, which opens the host's entry-point activity and names
 * the chat screen to show. The Long hashCode of the conversation or target id is both the
 * PendingIntent request code and the notification id, so a newer message for the same chat
 * replaces the older notification.
 */
package com.dorvinia.lizhifm.socialbusiness.message.base.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.message.views.activitys.PrivateChatActivity;
import com.dorvinia.lizhifm.socialbusiness.message.views.activitys.QunChatActivity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

public class MessageNotifier {

    public static void showMessageNotification(Message message) {
        // When no live player service is registered (null), notifications still go ahead; only a
        // present service reporting isLiving suppresses them.
        ILivePlayerService livePlayerService = ModuleServiceUtil.LiveService.livePlayerService;
        if (livePlayerService != null && livePlayerService.isLiving()) {
            return;
        }
        int type = RongMessageUtils.getMessageType(message);
        // In private or group conversations, messages of type 1 or 3 never notify; for any other
        // conversation type the message type is not checked here.
        if ((message.getConversationType() == Conversation.ConversationType.PRIVATE
                || message.getConversationType() == Conversation.ConversationType.GROUP)
                && (type == 1 || type == 3)) {
            return;
        }
        Context context = AppContext.getContext();
        // A null mapping result skips everything below, so nothing is posted.
        com.dorvinia.lizhifm.common.base.models.bean.Conversation conversation = ConversationMapper.fromMessage(message);

        if (conversation != null) {

            switch (conversation.messageType) {
                // private chat
                case 6:
                // Values 6 and 7 both take the private-chat path, 5 takes the group path, and any
                // other messageType posts nothing.
                case 7:
                    if (PrivateChatActivity.topInstance != null) {
                        // When the top private chat screen is already showing this user, the
                        // message is visible there, so no notification is raised.
                        if (PrivateChatActivity.topInstance.getChatUserId() == conversation.id) {
                            return;
                        }
                    }
                    Notification notification = buildNotification(
                            context,
                            conversation.title,
                            conversation.content,
                            PendingIntent.getActivity(context, Long.valueOf(conversation.id).hashCode(),
                                    getPrivateChatIntent(context, conversation.id),
                                    PendingIntent.FLAG_UPDATE_CURRENT
                            )
                    );
                    NotificationManager notificationManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManger.notify(Long.valueOf(conversation.id).hashCode(), notification);
                    break;
                // group (qun) chat
                case 5:
                    if (QunChatActivity.topInstance != null) {
                        // Same rule as the private case: an open group screen for this qun
                        // suppresses the notification.
                        if (QunChatActivity.topInstance.getQunId() == conversation.id) {
                            return;
                        }
                    }
                    Notification notification2 = buildNotification(
                            context,
                            conversation.title,
                            conversation.content,
                            PendingIntent.getActivity(context, Long.valueOf(conversation.id).hashCode(),
                                    getQunChatIntent(context, conversation.id),
                                    PendingIntent.FLAG_UPDATE_CURRENT
                            )
                    );
                    NotificationManager notificationManger2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManger2.notify(Long.valueOf(conversation.id).hashCode(), notification2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The notification is posted here and null is always returned. Conversation types other than
     * GROUP and PRIVATE post nothing, and a non-numeric target id makes Long.parseLong throw
     * NumberFormatException.
     */
    public static Notification showPushNotification(PushNotificationMessage pushNotificationMessage) {
        Context context = AppContext.getContext();
        if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.GROUP) {
            // The target user name becomes the title, and the id is used for the request code, the
            // intent extra and the notification id alike.
            long id = Long.parseLong(pushNotificationMessage.getTargetId());
            Notification notification = buildNotification(
                    context,
                    pushNotificationMessage.getTargetUserName(),
                    pushNotificationMessage.getPushContent(),
                    PendingIntent.getActivity(context, Long.valueOf(id).hashCode(),
                            getQunChatIntent(context, id),
                            PendingIntent.FLAG_UPDATE_CURRENT
                    )
            );
            NotificationManager notificationManger2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManger2.notify(Long.valueOf(id).hashCode(), notification);
        }
        if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.PRIVATE) {
            long id = Long.parseLong(pushNotificationMessage.getTargetId());
            Notification notification = buildNotification(
                    context,
                    pushNotificationMessage.getTargetUserName(),
                    pushNotificationMessage.getPushContent(),
                    PendingIntent.getActivity(context, Long.valueOf(id).hashCode(),
                            getPrivateChatIntent(context, id),
                            PendingIntent.FLAG_UPDATE_CURRENT
                    )
            );
            NotificationManager notificationManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManger.notify(Long.valueOf(id).hashCode(), notification);
        }
        return null;
    }

    private static Notification buildNotification(Context context,
                                                  CharSequence title,
                                                  CharSequence content,
                                                  PendingIntent contentIntent) {
        // The helper's current notification mode is OR-ed with DEFAULT_LIGHTS, so lights are
        // requested whatever mode is set.
        int flags = NotificationHelper.getNotificationMode() | Notification.DEFAULT_LIGHTS;
        // The content is passed for two separate arguments, the post time is the current moment,
        // and the built Notification comes from the returned builder.
        return NotificationHelper.buildNotification(context,
                flags,
                content,
                content,
                System.currentTimeMillis(),
                R.drawable.icon_small,
                true,
                title,
                contentIntent).build();
    }


    public static Intent getQunChatIntent(Context context, long qunId) {
        // The intent targets the host module's entry-point activity rather than QunChatActivity
        // itself. The chat screen travels as the component_name extra, and the group id travels as
        // qun_id.
        Class entryClass = ModuleServiceUtil.HostService.hostModule.getEntryPointActivityClass();
        IntentBuilder builder = new IntentBuilder(context, entryClass);
        // NEW_TASK lets the activity start from a notification outside an existing task. CLEAR_TOP
        // removes activities stacked above an existing instance of the entry activity.
        builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.putExtra("component_name", new ComponentName(AppContext.getPackageName(), QunChatActivity.class.getName()));
        builder.putExtra("qun_id", qunId);
        return builder.build();
    }

    public static Intent getPrivateChatIntent(Context context, long userId) {
        // Built the same way as the group intent, but the component_name extra names
        // PrivateChatActivity and the id travels as user_id.
        Class entryClass = ModuleServiceUtil.HostService.hostModule.getEntryPointActivityClass();
        IntentBuilder builder = new IntentBuilder(context, entryClass);
        builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.putExtra("component_name", new ComponentName(AppContext.getPackageName(), PrivateChatActivity.class.getName()));
        builder.putExtra("user_id", userId);
        return builder.build();
    }


}
