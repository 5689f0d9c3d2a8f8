/*
 * Ties the logged-in user to the Rong IM connection, the analytics identity and the MiPush alias.
 * Construction registers for two network scene types and initializes RongYunManager. A login then
 * connects with this object as the connect callback, and a successful connect sends one
 * ConversationSettingsScene. When that scene ends with an accepted result, each stored group of
 * the current user has its Rong notification status fetched, which refreshes the notify cache and
 * the muted flag in UnreadCountManager. Logout undoes the analytics and push bindings and logs out
 * of Rong.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.listeners;

import com.wbtech.ums.UmsAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.MessageEventTracker;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.socialbusiness.message.base.notification.ConversationNotifyCache;
import com.dorvinia.lizhifm.socialbusiness.message.base.notification.RongMessageUtils;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.GroupConversationStore;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.UnreadCountManager;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes.ConversationSettingsScene;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 监听session用户变化
 * 1、初始化融云SDK
 * 2、融云Sdk连接服务器
 */
public class ImSessionListener implements ITNetSceneEnd, SessionDBHelper.OnSessionUserChangedListener, RongYunManager.OnConnectCallBack {
    /**
     * Holds the settings scene while it is in flight; while it is non-null no second send happens,
     * and end() clears it when that scene finishes.
     */
    private ConversationSettingsScene pendingScene;

    public ImSessionListener() {
        // Both types route to end(), which reacts only to the scene held in pendingScene.
        NetCoreManager.getCore().addNetSceneEndListener(1542, this);
        NetCoreManager.getCore().addNetSceneEndListener(1541, this);
        //初始化融云Sdk
        RongYunManager.getInstance().init();
    }

    @Override
    public void onSessionUserLogin(long uid) {
        //连接融云Sdk
        RongYunManager.getInstance().connect(uid, this);
        UmsAgent.bindUserIdentifier(AppContext.getContext(), String.valueOf(uid));
        // The same "uid=" + uid string is used here and in onSessionUserLogout, so the alias and
        // account set at login are the ones unset at logout.
        MiPushClient.setAlias(AppContext.getContext(), "uid=" + uid, null);
        MiPushClient.setUserAccount(AppContext.getContext(), "uid=" + uid, null);
        // Sending is posted to the main handler instead of running on the thread that reported the
        // login.
        AppHandlers.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NetCoreManager.getCore().send(ModuleServiceUtil.HostService.hostModule.getITGetPersonalSocialSettingsScene());
            }
        });
    }

    @Override
    public void onSessionUserLogout(long uid) {
        //断开融云Sdk
        RongYunManager.getInstance().logout2();
        // An empty identifier replaces the user id bound at login.
        UmsAgent.bindUserIdentifier(AppContext.getContext(), "");
        MiPushClient.unsetAlias(AppContext.getContext(), "uid=" + uid, null);
        MiPushClient.unsetUserAccount(AppContext.getContext(), "uid=" + uid, null);
    }

    private void sendPendingScene() {
        // Once a request is pending, later connect successes send nothing until end() clears the
        // field.
        if (pendingScene == null) {
            pendingScene = new ConversationSettingsScene(null);
            NetCoreManager.getCore().send(pendingScene);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (pendingScene == scene) {
            pendingScene = null;
            // pendingScene is already cleared above whatever the outcome, so the next connect
            // success sends a fresh scene; only an errType of 0 or 4 with an errCode below 246
            // goes on to sync the mute states.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                List<Long> groupIds = GroupConversationStore.getInstance().getGroupIds(SessionManager.getInstance().getUserId());
                //同步群会话免打扰状态缓存
                if (groupIds != null && groupIds.size() > 0) {
                    for (final long groupId : groupIds) {
                        final String targetId = String.valueOf(groupId);
                        // Each group is queried separately and asynchronously, so results arrive
                        // in no fixed order and one failing query does not stop the others.
                        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleNotificationStatus((Conversation.ConversationNotificationStatus) o);
                            }

                            public void handleNotificationStatus(Conversation.ConversationNotificationStatus status) {
                                ConversationNotifyCache.getInstance().updateNotifyStatus(targetId, status.getValue());
                                // The group is marked muted only for DO_NOT_DISTURB; any other
                                // status unmutes it.
                                UnreadCountManager.getInstance().setMuted(groupId, 5, status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                LogUtils.error("getConversationNotificationStatus targetId = %s, errCode = %s",
                                        targetId, "[" + errorCode.getValue() + ", " + errorCode.getMessage() + "]");
                                MessageEventTracker.logRongCloudError(AppContext.getContext(), "getConvStatus", errorCode.getValue(), errorCode.getMessage());
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess() {
        // A successful connect clears the blocked flag that onError may have set.
        RongMessageUtils.userBlocked = false;
        RongMessageUtils.prefetchInBackground();
        sendPendingScene();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // The flag becomes true only for RC_CONN_USER_BLOCKED and false for every other error
        // code.
        RongMessageUtils.userBlocked = RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED.equals(errorCode);
        MessageEventTracker.logRongCloudError(AppContext.getContext(), "connect", errorCode.getValue(), errorCode.getMessage());
    }
}
