/*
 * Gives other modules the social module's conversation mapping, qun system-message handling,
 * friend-message creation and factories for its scenes, listeners, fragment and activity class,
 * through ISocialModuleService. Most methods delegate to a singleton or build a new object on each
 * call. handleQunSystemMsg is the one with several steps: it converts the protobuf message, logs
 * it, saves it to QunSystemMessageStorage, and posts a system notification that opens
 * QunSystemMessagesActivity. For message type 3 it also deletes that qun's role rows and clears
 * its unread count.
 */
package com.dorvinia.lizhifm.socialbusiness.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.QunSystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.UserDoingThingsManager;
import com.dorvinia.lizhifm.socialbusiness.message.base.notification.ConversationMapper;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.FriendMessageStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.QunSystemMessageStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.socialbusiness.message.models.db.UnreadCountManager;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes.JoinOrExitQunScene;
import com.dorvinia.lizhifm.socialbusiness.message.views.activitys.ConversationsActivity;
import com.dorvinia.lizhifm.socialbusiness.message.views.activitys.QunSystemMessagesActivity;
import com.dorvinia.lizhifm.socialbusiness.message.views.fragments.SysMessageFragment;
import com.dorvinia.lizhifm.socialbusiness.common.base.listeners.ImSessionListener;

public class SocialModuleServiceImpl implements ISocialModuleService {

    @Override
    public Conversation from(TrendMessageUpdate item) {
        return ConversationMapper.toConversation(item);
    }

    @Override
    public void handleQunSystemMsg(LZModelsPtlbuf.msg msg) {
        QunSystemMessage message = QunSystemMessage.copyFrom(msg);
        // Logs both the parsed content and the raw payload decoded as UTF-8, so a parse problem
        // shows up next to the original bytes.
        LogUtils.info("MsgUtils handleQunSystemMsg content = %s, rawData = %s", message.content,msg.getRawData().toStringUtf8());
        // The message is saved before the notification is built and posted.
        QunSystemMessageStorage.getInstance().save(message);
        Context context = AppContext.getContext();
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent matching request code 1001 and the
        // same intent has its extras replaced by the new intent's rather than a second one being
        // created.
        PendingIntent pending = PendingIntent.getActivity(AppContext.getContext()
                , 1001, QunSystemMessagesActivity.intentFor(context)
                , PendingIntent.FLAG_UPDATE_CURRENT);
        // The same content string is passed for two text arguments; their roles are defined by
        // NotificationHelper.buildNotification.
        Notification notification = NotificationHelper.buildNotification(context
                , -1
                , message.content
                , message.content
                , System.currentTimeMillis()
                , R.drawable.bg_red_envelope
                , true
                , context.getString(com.dorvinia.lizhifm.socialbusiness.R.string.player_subscribe_radio)
                , pending)
                .build();
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so each new qun system message replaces the notification already shown
        // instead of stacking another.
        manager.notify(24577, notification);
        // Only type 3 gets extra handling, and there is no default branch. Every other type is
        // just stored and notified. The type 3 branch reads message.qun.id, so qun must be set for
        // that type.
        switch (message.type){
            case 3:{
                //删除成员角色。
                QunUserRoleStorage.getInstance().deleteByQunId(message.qun.id,SessionManager.getInstance().getSessionDBHelper());
                // Runs after the role rows for the same qun id are deleted.
                UnreadCountManager.getInstance().clearUnreadCount(message.qun.id);
            }
        }
    }

    @Override
    public void createNewMsgWhenAcceptNewFriend(long targetSessionId) {
        FriendMessageStorage.getInstance().insertAcceptedFriendMessage(targetSessionId);
    }

    @Override
    public boolean isHasStoragerNewMessage() {
        return ConversationMapper.hasNewMessage();
    }

    @Override
    public NetScene getITJoinOrExitQunScene(long qun_id, int action) {
        // Only builds the scene; nothing here sends it, so the caller must run it.
        return new JoinOrExitQunScene(qun_id, action);
    }

    @Override
    public SessionDBHelper.OnSessionUserChangedListener getOnSessionUserChangedListenerImpl() {
      // A new listener is created on each call, so callers that register it more than once get
      // separate objects.
      return   new ImSessionListener();
    }


    @Override
    public SceneObservable<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> getObsGetUserDoingThingsScene(long userId) {
      // The observable comes from the UserDoingThingsManager singleton; this method adds no
      // handling of its own.
      return   UserDoingThingsManager.getInstance().getUserDoingThings(userId);
    }

    @Override
    public Fragment getSysMessageFragment() {
        // Returns a new fragment instance on every call.
        return   new SysMessageFragment();
    }

    @Override
    public Class getConversationsActivityClass() {

        return ConversationsActivity.class;
    }


}
