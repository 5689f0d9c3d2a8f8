/*
 * Turns a push NotificationMessage into the Intent launched when the notification is tapped. Each
 * intent starts aimed at EntryPointActivity with new-task and clear-top flags and carries the
 * message's group id, channel and serialized key. The message type then picks which fields of the
 * key's JSON become extras, usually a "component_name" naming the destination activity plus that
 * screen's ids. Type 20 is the one case that can return a different intent, built by ActionEngine
 * from an embedded action. Failed reads inside the switch are logged and the intent built so far
 * is returned.
 */
package com.dorvinia.lizhifm.commonbusiness.common.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.AddInviteFriendActivity;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.common.base.models.bean.NotificationMessage;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.commonbusiness.page.PageActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class PushIntentFactory {

    public static Intent createIntent(NotificationMessage message, Context context) {
        IntentBuilder builder = new IntentBuilder(context, EntryPointActivity.class);
        builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.putExtra("push_notification_group_id", message.groupId);
        builder.putExtra("push_notification_channel", message.channel);
        // The key is serialized into the extras only when present; a message without a key gets
        // just the group id and channel and skips all type handling.
        if (message.key != null) {
            builder.putExtra("push_notification_key", NBSJSONObjectInstrumentation.toString(message.key));
        }
        if (message.key == null) {
            return builder.build();
        } else {
            try {
                // Types not listed here fall through the switch and return the entry-point intent
                // with only the common extras.
                switch (message.type) {
                    case 6:
                        // Most cases check their fields with has() first, so a missing field
                        // leaves the intent without destination extras instead of raising an
                        // exception.
                        if (message.key.has("url")) {
                            builder.putExtra(
                                    "component_name",
                                    new ComponentName(
                                            AppContext.getPackageName(),
                                            WebViewActivity.class.getName()));
                            builder.putExtra("url", message.key.getString("url"));
                        }
                        break;
                    case 7:
                        if (message.key.has("userId")) {
                            builder.putExtra(
                                    "user_id",
                                    message.key.getLong("userId"));
                        }
                        break;
                    case 9:
                        if (message.key.has("pageId")) {
                            builder.putExtra(
                                    "component_name",
                                    new ComponentName(
                                            AppContext.getPackageName(),
                                            PageActivity.class.getName()));

                            builder.putExtra("page_id", message.key.getInt("pageId"));
                        }
                        break;
                    case 10:
                        builder.putExtra(
                                "component_name",
                                new ComponentName(
                                        AppContext.getPackageName(),
                                        AddInviteFriendActivity.class.getName()));
                        // Unlike the other cases, "platform" is read without a has() check; if
                        // that read throws, the outer catch logs it and the returned intent
                        // already holds the component name but no "plat_id".
                        builder.putExtra("plat_id", message.key.getInt("platform"));
                        break;
                    case 12:
                        // Both ids must be present; with only one of them, no playback extras are
                        // added.
                        if (message.key.has("programId") && message.key.has("radioId")) {
                            builder.putExtra("kProgramId", message.key.getLong("programId"));
                            builder.putExtra("kGroupId", message.key.getLong("radioId"));
                            builder.putExtra("play_source", 22);
                        }
                        break;
                    case 16:
                        if (message.key.has("liveId")) {
                            long liveId = message.key.getLong("liveId");
                            // 直接用liveId进入直播间
                            builder.putExtra("component_name",
                                    new ComponentName(
                                            AppContext.getPackageName(),
                                            ModuleServiceUtil.LiveService.module.getLiveStudioActivityName()));
                            // The extra names for the live room come from the live module, so only
                            // the values are set here; "radioId" is optional and added only when
                            // present.
                            builder.putExtra(ModuleServiceUtil.LiveService.module.getLiveIdKey(), liveId);
                            if (message.key.has("radioId")) {
                                long radioId = message.key.getLong("radioId");
                                builder.putExtra(ModuleServiceUtil.LiveService.module.getRadioIdKey(), radioId);
                            }
                        }
                        break;
                    case 14:
                        if (message.key.has("tab")) {
                            // The "tab" value is passed through as the pager index, and the two
                            // flags are always set together with it.
                            builder.putExtra("current_pager", message.key.getInt("tab"));
                            builder.putExtra("has_rendered", false);
                            builder.putExtra("from_notification", true);
                        }
                        break;
                    case 20:
                        try {
                            if (message.key.has("action")) {
                                String actionStr = message.key.getString("action");
                                // The action string is parsed as its own JSON object, separate
                                // from the message key.
                                Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(actionStr), "");
                                Intent intent = ActionEngine.getInstance()
                                        .getActionIntent(action, context, "", 0, 0, true);
                                // When the action resolves to a concrete component, the
                                // destination still goes through the entry-point intent: its
                                // component is stored as the "component_name" extra, its data is
                                // copied, and its extras are merged into the built intent, keeping
                                // the push flags and common extras.
                                if (null != intent.getComponent()) {
                                    builder.putExtra("component_name", intent.getComponent());
                                    if (null != intent.getData()) {
                                        builder.setData(intent.getData());
                                    }
                                    Intent mIntent = builder.build();
                                    mIntent.putExtras(intent.getExtras());
                                    return mIntent;
                                } else {
                                    // Without a component, the action intent is returned as is,
                                    // without the entry-point flags or the push extras.
                                    return intent;
                                }
                            }
                        } catch (Exception e) {
                            // A failure here is logged inside the case, and the break then leads
                            // to the plain entry-point intent, the same result the outer catch
                            // gives.
                            LogUtils.error(e);
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
            // Reached after every case that did not return, including failed reads, so the
            // notification still gets the entry-point intent.
            return builder.build();
        }
    }
}
