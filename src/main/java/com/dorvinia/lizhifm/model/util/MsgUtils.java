/*
 * Routes incoming protobuf push messages by their numeric type to handlers. Each handler parses
 * the payload, writes it to account storage, may show a system notification and posts change
 * events. handleMsg is the entry point: it switches on the type, runs the matching handler or
 * forwards the message to the live or social module service. For chat-like, system, share and
 * comment types it then marks a new message and schedules a debounced "updateMessageState"
 * notification. Handlers share one 50 ms notification throttle through lastShowNotificationTime.
 * handleSubUpdateMessage depends on the mIsFinishInitData flag, which reSetInitDataFlag clears.
 */
package com.dorvinia.lizhifm.model.util;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.holders.VoiceUploadHolder;
import com.dorvinia.lizhifm.common.base.models.utils.SubscribeTypeUtils;
import com.dorvinia.lizhifm.common.base.models.bean.AudioStateMessage;
import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.models.bean.NotificationMessage;
import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.dorvinia.lizhifm.core.trend.model.LiveSlotInfo;
import com.dorvinia.lizhifm.model.GeneralCommentLaudMessage;
import com.dorvinia.lizhifm.model.MomentMessage;
import com.dorvinia.lizhifm.model.OrderMessage;
import com.dorvinia.lizhifm.pay.order.modle.EventPaySuc;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.model.QiniuUploadEngine;
import com.dorvinia.lizhifm.util.NotificationUtils;
import com.dorvinia.lizhifm.util.db.NotifySettingStorage;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@NBSInstrumented
public class MsgUtils {

    /**
     * Type codes compared with msg.getType() in handleMsg. They must stay distinct, because they
     * are used as switch case labels and duplicates would not compile.
     */
    public static final int MSG_TYPE_TEXT = 1;

    public static final int MSG_TYPE_PHOTO = 2;

    public static final int MSG_TYPE_LOCATION = 3;

    public static final int MSG_TYPE_STICKER = 4;

    public static final int MSG_TYPE_VOICE = 5;

    public static final int MSG_TYPE_LINK_CARD = 6;

    public static final int MSG_TYPE_SYS = 0x70;

    public static final int MSG_TYPE_QUN_SYSTEM = 0x600;

    public static final int MSG_TYPE_SUB_UPDATE = 0x400;

    public static final int MSG_TYPE_CONTRIBUTION = 0x42;

    public static final int MSG_TYPE_NOTIFICATION = 0xa0;

    public static final int MSG_TYPE_SNS = 0xd0;

    public static final int MSG_TYPE_PAYMENT = 0xb0;

    public static final int MSG_TYPE_SHARE = 0x90;

    public static final int MSG_TYPE_PROP = 0x99;

    public static final int MSG_TYPE_GENERAL_COMMENT = 148;

    public static final int MSG_TYPE_GENERAL_COMMENT_LAUD = 9699473;

    public static final int MSG_TYPE_MOMENT = 0x160;

    public static final int MSG_TYPE_AUDIO_TRANSCODE = 32;

    public static final int MSG_TYPE_AUDIO_STATE = 33;

    public static final int MSG_TYPE_LIVE = 0x170;

    public static final int MSG_TYPE_PK_LIST = 0x17C;

    public static final int MSG_TYPE_TREND_TIMELINE_UPDATE = 864;

    public static final int MSG_TYPE_TREND_MESSAGE_UPDATE = 866;

    /**
     * Wall-clock time in ms of the last notification that showNotification allowed. It is shared
     * by every handler, so a notification for one message type suppresses notifications of any
     * type for the next 50 ms.
     */
    private static long lastShowNotificationTime;

    /**
     * Set once stored subscription updates exist for the session user. After that,
     * handleSubUpdateMessage skips its storage check until reSetInitDataFlag clears the flag.
     */
    private static boolean mIsFinishInitData = false;

    /**
     * These services are read once, when the class is initialized, so they keep whatever
     * ModuleServiceUtil held at the moment MsgUtils was first loaded.
     */
    private static ISocialModuleDBService socialModuleDBService = ModuleServiceUtil.SocialService.dbService;
    private static ISocialModuleService socialModuleService = ModuleServiceUtil.SocialService.socialModuleService;
    private static IRYMessageUtilService ryMessageUtilService = ModuleServiceUtil.SocialService.ryMessageUtilService;

    /**
     * Returns false only for MSG_TYPE_NOTIFICATION. Every other type, including unknown codes that
     * reach default, returns true whether or not any work was done.
     */
    public static boolean handleMsg(LZModelsPtlbuf.msg pbmsg) {
        boolean isHandled = false;
        LogUtils.debug("rkn handleMsg id=%s,type=%s,content = %s", pbmsg.getMsgId(), pbmsg.getType(),
                pbmsg.getRawData().toStringUtf8());
        switch (pbmsg.getType()) {
            case MSG_TYPE_TEXT:
            case MSG_TYPE_PHOTO:
            case MSG_TYPE_LOCATION:
            case MSG_TYPE_STICKER:
            case MSG_TYPE_VOICE:
            case MSG_TYPE_LINK_CARD:
                isHandled = true;
                break;
            case MSG_TYPE_SUB_UPDATE:
                isHandled = true;
                break;
            case MSG_TYPE_SYS:
                handleSysMessage(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_NOTIFICATION:
                handleNotificationMsg(pbmsg);
                break;
            case MSG_TYPE_SHARE:
                isHandled = true;
                break;
            case MSG_TYPE_PAYMENT: // 支付类系统通知
                handlePaymentMsg(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_PROP:
                isHandled = true;
                break;
            case MSG_TYPE_GENERAL_COMMENT:
                handleProgramCommentMessage(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_CONTRIBUTION:
                isHandled = true;
                break;
            case MSG_TYPE_SNS:
                isHandled = true;
                break;
            case MSG_TYPE_QUN_SYSTEM:
                handleQunSystemMsg(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_MOMENT:
                isHandled = true;
                break;
            case MSG_TYPE_AUDIO_TRANSCODE:
                handleAudioTranscodeMessage(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_AUDIO_STATE:
                handleAudioState(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_LIVE:
                // Live and PK-list messages go unparsed to the live module service, which does all
                // of their processing.
                ModuleServiceUtil.LiveService.liveModuleService.handleLiveMsg(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_PK_LIST:
                ModuleServiceUtil.LiveService.liveModuleService.handlePkListMsg(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_GENERAL_COMMENT_LAUD:
                handleGeneralCommentLaudMessage(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_TREND_TIMELINE_UPDATE:
                handleTrendTimeLineUpdateMsg(pbmsg);
                isHandled = true;
                break;
            case MSG_TYPE_TREND_MESSAGE_UPDATE:
                handleTrendMessageUpdateMsg(pbmsg);
                isHandled = true;
                break;
            default:
                isHandled = true;
                break;
        }
        // This runs after the handler, so storage writes come before the new-message mark.
        // Notification, payment, live, PK, audio, trend, prop, SNS, moment, contribution and
        // subscription-update types never set the flag.
        if (pbmsg.getType() == MSG_TYPE_QUN_SYSTEM
                || pbmsg.getType() == MSG_TYPE_SYS
                || pbmsg.getType() == MSG_TYPE_TEXT
                || pbmsg.getType() == MSG_TYPE_PHOTO
                || pbmsg.getType() == MSG_TYPE_LOCATION
                || pbmsg.getType() == MSG_TYPE_STICKER
                || pbmsg.getType() == MSG_TYPE_VOICE
                || pbmsg.getType() == MSG_TYPE_LINK_CARD
                || pbmsg.getType() == MSG_TYPE_SHARE
                || pbmsg.getType() == MSG_TYPE_GENERAL_COMMENT
                || pbmsg.getType() == MSG_TYPE_GENERAL_COMMENT_LAUD) {
            createNewMsgFlag();
        }
        return isHandled;
    }

    /**
     * Does nothing when parsing returns null or no session exists. Otherwise it stores the
     * comment, share and like counts under session keys 2001, 2002 and 2003. It then replaces the
     * conversation built from the update and posts "trend_message_update".
     */
    private static void handleTrendMessageUpdateMsg(LZModelsPtlbuf.msg pbMsg) {
        TrendMessageUpdate update = TrendMessageUpdate.copyFrom(pbMsg);
        if (update != null) {
            SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
            if (sessionDBHelper.hasSession()) {
                sessionDBHelper.setValue(2001, update.commentMsgCount);
                sessionDBHelper.setValue(2002, update.shareMsgCount);
                sessionDBHelper.setValue(2003, update.likeMsgCount);
                LogUtils.debug("handleTrendMessageUpdateMsg commentMsgCount=%s，shareMsgCount=%s，likeMsgCount=%s"
                        , update.commentMsgCount
                        , update.shareMsgCount
                        , update.likeMsgCount);
                socialModuleDBService.getConversationStorage().replaceConversation(socialModuleService.from(update));
                LizhiCore.getNotificationManager().postNotification("trend_message_update");
            }

        }
    }

    /**
     * Saves the cover under session key 67 and also sends it as the data of
     * "trend_timeline_update", so listeners get the cover without reading the session store.
     */
    private static void handleTrendTimeLineUpdateMsg(LZModelsPtlbuf.msg pbMsg) {
        LiveSlotInfo liveSlotInfo = LiveSlotInfo.copyFrom(pbMsg);
        if (liveSlotInfo != null) {
            SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
            if (sessionDBHelper.hasSession()) {
                sessionDBHelper.setValue(67, liveSlotInfo.cover);
                LogUtils.debug("handleTrendTimeLineUpdateMsg cover=%s, time=%d", liveSlotInfo.cover, System.currentTimeMillis());
                LizhiCore.getNotificationManager().postNotificationWithData("trend_timeline_update", liveSlotInfo.cover);
            }
        }

    }

    /**
     * Kept as a single shared instance so that createNewMsgFlag can cancel a pending post with
     * removeCallbacks before scheduling it again.
     */
    private static Runnable notifyMsgStateRunnable = new Runnable() {
        @Override
        public void run() {
            LizhiCore.getNotificationManager().postNotification("updateMessageState");
        }
    };

    /**
     * Returns true and records the current time only if more than 50 ms have passed since the last
     * approval. Example: after an approval at t=1000, a call at t=1040 returns false and leaves
     * the time unchanged, while a call at t=1051 returns true. Because the first value is 0, the
     * first call always passes.
     */
    private static boolean showNotification() {
        boolean showNotification = false;
        if (System.currentTimeMillis() - lastShowNotificationTime > 50) {
            lastShowNotificationTime = System.currentTimeMillis();
            showNotification = true;
        }
        return showNotification;
    }

    /**
     * 处理支付系统消息
     *
     * @param pbmsg
     */
    private static void handlePaymentMsg(LZModelsPtlbuf.msg pbmsg) {
        OrderMessage orderMessage = OrderMessage.copyFrom(pbmsg);
        // An order id that is already stored is skipped, so a repeated push for the same order
        // does not announce success twice. Orders with any status other than 2 are not stored, so
        // a later status-2 push for the same id still passes this check.
        if (orderMessage != null && orderMessage.order != null
                && LizhiCore.getAccountStorage().getOrderMessageStorage().getOrderMessage(orderMessage.order.id) == null) {
            if (orderMessage.order.status == 2) {
                LizhiCore.getAccountStorage().getOrderMessageStorage().addOrderMessage(orderMessage);
                // Success is announced through two channels: the notification manager key
                // "pay_success" and an EventPaySuc on the default EventBus. The analytics event is
                // recorded after both.
                LizhiCore.getNotificationManager().postNotificationWithData("pay_success", orderMessage.order.id);
                EventBus.getDefault().post(new EventPaySuc("pay_success", orderMessage.order.id));

                UmsAgent.onEvent(AppContext.getContext(), "EVENT_BARRAGE_EFFECT_PAY_SUCCESS");
            }
        }
    }

    /**
     * Parses the message and passes it to handleAudioStateMessage, which other callers can also
     * use with an AudioStateMessage they built themselves.
     */
    private static void handleAudioState(LZModelsPtlbuf.msg pbmsg) {
        AudioStateMessage audioStateMessage = AudioStateMessage.copyFrom(pbmsg);
        LogUtils.error("handleAudioState label = %s", audioStateMessage.label);
        handleAudioStateMessage(audioStateMessage);
    }

    public static void handleAudioStateMessage(AudioStateMessage audioStateMessage) {
        // Looks up the local upload by uploadId. When no upload matches, the message has no
        // effect.
        final VoiceUpload voiceUpload = LizhiCore.getAccountStorage().getVoiceUploadManager()
                .queryUpload(audioStateMessage.uploadId);
        if (voiceUpload != null) {
            // An upload event is triggered only for uploads whose platform is not 1. The label is
            // copied and saved in both cases.
            if (voiceUpload.platform != 1) {
                LogUtils.error("handleAudioState syncQuery");
                QiniuUploadEngine.postUploadEvent();
            }

            voiceUpload.label = audioStateMessage.label;
            LizhiCore.getAccountStorage().getVoiceUploadManager().updateUpload(voiceUpload);

            // The VoiceUploadHolder event is posted on the main handler 500 ms after updateUpload
            // has been called. It carries the same voiceUpload object, which is final so the
            // Runnable can capture it.
            AppHandlers.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    LogUtils.debug("pqz VoiceUpload post UPLOAD_STATE_ENCODE");
                    EventBus.getDefault().post(
                            new VoiceUploadHolder(voiceUpload, 0));
                }
            }, 500);
        }
    }

    /**
     * 处理聊天信息
     *
     * @param pbmsg
     */
    private static void handleChatMessage(LZModelsPtlbuf.msg pbmsg) {
        ChatMessage message = ChatMessage.copyFrom(pbmsg);
        LogUtils.debug("jsmith handleChatMessage content = %s", message.rawData);
        // A result of 0 or less is treated as "already handled", and the method returns before any
        // notification is shown.
        long msgId = socialModuleDBService.getMessageListStorage().addMsg(message);
        if (msgId <= 0) {
            LogUtils.debug("rkn handleChatMessage return msg has handle");
            return;
        } else {
            LogUtils.debug("rkn add chatMessage result code = %s", msgId);
        }
        SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
        NotifySettingStorage messageDB = LizhiCore.getAccountStorage().getNotifySettingStorage();
        // The notify mode belongs to the session user, so without a session or either storage no
        // notification is shown.
        if (sessionDBHelper != null && messageDB != null && sessionDBHelper.hasSession()) {
            // Mode 0 notifies only when the sender is a friend of the session user, and mode 2
            // notifies for every sender. Any other mode shows nothing.
            switch (messageDB.getChatNotifyMode(sessionDBHelper.getSessionUid())) {
                case 0:
                    if (socialModuleDBService.getFriendStorage()
                            .isFriendRelationWithSessionUser(message.sender.userId)) {
                        if (showNotification()) {
                            NotificationUtils.showChatNotification(AppContext.getContext(), message);
                        }
                    }
                    break;
                case 2:
                    if (showNotification()) {
                        NotificationUtils.showChatNotification(AppContext.getContext(), message);
                    }
                    break;
            }
        }
    }

    /**
     * 处理系统消息
     *
     * @param pbmsg
     */
    public static void handleSysMessage(LZModelsPtlbuf.msg pbmsg) {
        SystemMessage systemMessage = SystemMessage.copyFrom(pbmsg);
        LogUtils.error("jsmith handleSysMessage content = %s", systemMessage.content);
        // The notice is stored only while a session exists. The throttled notification and the
        // "updateNotifyState" post happen even without one.
        if (LizhiCore.getAccountStorage().getSessionDBHelper().hasSession()) {
            socialModuleDBService.getNotifyListStorage().addNotify(systemMessage);
        }
        if (systemMessage.isNotify) {
            if (showNotification()) {
                NotificationUtils.showSystemNotification(systemMessage, AppContext.getContext());
            }
        }
        LizhiCore.getNotificationManager().postNotification("updateNotifyState");
    }

    /**
     * Clears the flag, so the next handleSubUpdateMessage checks subscription-update storage again
     * before processing.
     */
    public static void reSetInitDataFlag() {
        mIsFinishInitData = false;
    }

    private static void handleAudioTranscodeMessage(LZModelsPtlbuf.msg pbmsg) {
        SystemMessage systemMessage = SystemMessage.copyFrom(pbmsg);
        if (systemMessage != null) {
            handleAudioTranscodeSystemMessage(systemMessage, true);
        }
    }

    /**
     * With toDB false the message is only logged: no notification is shown and nothing is stored.
     */
    public static void handleAudioTranscodeSystemMessage(SystemMessage systemMessage, boolean toDB) {
        LogUtils.error(
                "LzUploadManager handleProgramPublishMessage content = %s,notify.voice=%s,type=%s,uploadId=%s",
                systemMessage.content, systemMessage.voice, systemMessage.type, systemMessage.uploadId);
        // showNotification() is evaluated before toDB, so a call with toDB false still uses up the
        // 50 ms slot.
        if (showNotification() && toDB) {
            NotificationUtils.showSystemNotification(systemMessage, AppContext.getContext());
        }
        if (toDB) {
            socialModuleDBService.getNotifyListStorage().addNotify(systemMessage);
        }
        if (systemMessage.type == 0) {

        } else if (systemMessage.type == 1) {

        }
    }

    private static void handleSubUpdateMessage(LZModelsPtlbuf.msg pbmsg) {
        // Until the flag is set, the update is dropped when the session user has no stored
        // subscription updates and initial data has not loaded. Once updates exist, the flag is
        // set and later calls skip this check. Without a session the check passes, and the
        // hasSession test below skips all storage.
        if (!mIsFinishInitData) {
            SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
            if (sessionDBHelper.hasSession()) {
                if (LizhiCore.getAccountStorage().getSubscribeUpdateStorage()
                        .getSubscribeUpdates(sessionDBHelper.getSessionUid()).size() > 0) {
                    mIsFinishInitData = true;
                    LogUtils.debug("rkn mIsFinishInitData = true");
                } else {
                    if (!LizhiCore.getAccountStorage().getSessionDBHelper().hasLoadedInitData()) {
                        LogUtils.debug("rkn mIsFinishInitData = false");
                        return;
                    }
                }
            }

        }
        LogUtils.debug("rkns handleSubUpdateMessage ");
        Object object;
        JSONObject json;
        try {
            // Parses the raw payload as UTF-8 JSON. Any parse or field error is caught at the end
            // and only logged, and writes already made stay in place.
            object = NBSJSONObjectInstrumentation.init(pbmsg.getRawData().toStringUtf8());

            LogUtils.debug("rkns handleSubUpdateMessage json = %s",
                    !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) object));
            json = (JSONObject) object;
            if (json != null) {
                SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
                if (sessionDBHelper.hasSession()) {
                    Voice program = null;
                    long radioId = 0;
                    int count = 0;
                    int publish = 0;
                    long type = 0;
                    User jockeyUser = null;
                    // Every field is optional. Missing fields keep their defaults of 0 or null.
                    if (json.has("radioId")) {
                        radioId = json.getLong("radioId");
                    }
                    if (json.has("count")) {
                        count = json.getInt("count");
                    }

                    if (json.has("publish")) {
                        publish = json.getInt("publish");
                    }
                    if (json.has("type")) {
                        type = json.getLong("type");
                    }
                    // The jockey user is written to the user store whether or not a program is
                    // present.
                    if (json.has("jockey")) {
                        JSONObject jsonUser = json.getJSONObject("jockey");
                        jockeyUser = User.parseJson(jsonUser);
                        LizhiCore.getAccountStorage().getUserManager().replaceUser(jockeyUser);
                    }
                    if (json.has("program")) {
                        JSONObject jsonProgram = json.getJSONObject("program");
                        program = Voice.parseJson(jsonProgram);
                        LogUtils.debug("rkn update program name = %s", program.name);
                        if (program != null) {
                            LizhiCore.getAccountStorage().getVoiceStorage().replaceVoice(program);
                            // Promotion entries take the push message's time, while other entries
                            // take the program's createTime.
                            if (SubscribeTypeUtils.isPromotion(type)) {
                                LizhiCore.getAccountStorage().getSubscribeUpdateStorage()
                                        .addSubscribeUpdate(sessionDBHelper.getSessionUid(), program.voiceId, pbmsg.getTime(), type, true);
                                LogUtils.debug("rkn add promotion subscribe update name = %s ", program.name);
                            } else {
                                LizhiCore.getAccountStorage().getSubscribeUpdateStorage()
                                        .addSubscribeUpdate(sessionDBHelper.getSessionUid(), program.voiceId, program.createTime, type, true);
                            }

                        }
                    }
                    // The radio's favor notification, session keys 19 and 34 set to 1, and the two
                    // state posts happen even when the payload had no program.
                    LizhiCore.getNotificationManager().postNotification(Radio.favorNotificationKey(radioId));

                    sessionDBHelper.setValue(19, 1);
                    LizhiCore.getNotificationManager().postNotification("updateFavorState");
                    sessionDBHelper.setValue(34, 1);
                    LizhiCore.getNotificationManager().postNotification("updateTotalMessageState");
                }
            }
        } catch (Exception e) {
            LogUtils.warn(e);
        }

    }

    private static void handleFriendMesage(LZModelsPtlbuf.msg pbmsg) {
        // The sender is cached in the user store first, so the friend storage and UI work below
        // can resolve it.
        FriendMessage friendMessage = FriendMessage.copyFromPbMsg(pbmsg);
        LogUtils.debug("handleFriendMesage type=%s,content=%s", friendMessage.type, friendMessage.content);

        if (pbmsg.hasSender()) {
            User user = User.createUserFromPbSimpleUser(pbmsg.getSender());
            LizhiCore.getAccountStorage().getUserManager().replaceUser(user);
        }
        // Type 0 stores a friend request, type 1 adds the sender as a friend and type 2 removes
        // the relation. Any other type only refreshes the cached sender.
        switch (friendMessage.type) {
            case 0:
                handRequestAddFriendMsg(friendMessage);
                break;
            case 1:
                handAccentAddFriendMsg(friendMessage);
                break;
            case 2:
                handDeleteFriendMsg(friendMessage);
                break;
        }
    }

    /**
     * 处理好友请求
     *
     * @param friendMessage
     */
    private static void handRequestAddFriendMsg(FriendMessage friendMessage) {
        LogUtils.error("jsmith handRequestAddFriendMsg ");
        socialModuleDBService.getFriendMessageStorage().addFriendMsg(friendMessage);
        LizhiCore.getNotificationManager().postNotification("updateAddFriendState");
        LizhiCore.getNotificationManager().postNotification("updateFriendMessageState");
    }

    /**
     * 处理接受好友请求
     *
     * @param friendMessage
     */
    private static void handAccentAddFriendMsg(FriendMessage friendMessage) {
        LogUtils.error("jsmith handAccentAddFriendMsg ");
        // The friend is added before a local information message is inserted into the private
        // conversation keyed by the sender id as a string. A new message is then marked and
        // "updateAddFriendState" is posted.
        socialModuleDBService.getFriendStorage().addFriend(friendMessage.senderId);
        ryMessageUtilService.insertInformationNotificationMessage(Conversation.ConversationType.PRIVATE,
                String.valueOf(friendMessage.senderId),
                AppContext.getContext().getResources().getString(R.string.accept_friend_add_new_friend_message_content));
        SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
        sessionDBHelper.markNewMessage(1);
        LizhiCore.getNotificationManager().postNotification("updateAddFriendState");
    }

    /**
     * 处理删除好友的请求
     *
     * @param friendMessage
     */
    private static void handDeleteFriendMsg(FriendMessage friendMessage) {
        LogUtils.error("jsmith handDeleteFriendMsg ");
        socialModuleDBService.getFriendStorage().removeRelation(friendMessage.senderId);
    }

    private static void handleNotificationMsg(LZModelsPtlbuf.msg pbmsg) {
        NotificationMessage notify = NotificationMessage.copyFrom(pbmsg);
        // Shows the notification only when parsing succeeded, the throttle allows it and live
        // playback is not active. The throttle is checked before the live state, so the 50 ms slot
        // is used up even when playback is active. Nothing is stored.
        if (notify != null && showNotification() && !ModuleServiceUtil.LiveService.livePlayerService.isLiving()) {
            LogUtils.error("jsmith handleNotificationMsg content=%s", notify.content != null ? notify.content : "null");
            NotificationUtils.showMessageNotification(notify, AppContext.getContext());
        }

    }

    private static void handleMomentMsg(LZModelsPtlbuf.msg pbmsg) {
        MomentMessage moment = MomentMessage.copyFrom(pbmsg);
        LogUtils.error("jsmith handleMomentMsg content=%s", moment.content);
        LizhiCore.getAccountStorage().getMomentStorage().addMoment(moment);
    }

    /**
     * 处理贡献值
     */
    private static void handleContributionMsg(LZModelsPtlbuf.msg pbmsg) {
        // Stored like a chat message, but the addMsg result is ignored and no notify mode is read.
        // Only friends of the session user trigger a notification.
        ChatMessage message = ChatMessage.copyFrom(pbmsg);
        LogUtils.error("jsmith handleContributionMsg content=%s", message.rawData);
        socialModuleDBService.getMessageListStorage().addMsg(message);
        if (socialModuleDBService.getFriendStorage().isFriendRelationWithSessionUser(message.sender.userId)) {
            if (socialModuleDBService.getFriendStorage().isFriendRelationWithSessionUser(message.sender.userId)) {
                if (showNotification()) {
                    NotificationUtils.showChatNotification(AppContext.getContext(), message);
                }
            }
        }
    }

    /**
     * 处理分享消息
     */
    private static void handleShareMessage(LZModelsPtlbuf.msg pbmsg) {
        LogUtils.error("jsmith handleShareMessage");
        // Share messages follow the chat path exactly, including duplicate detection and notify
        // modes.
        handleChatMessage(pbmsg);
    }

    /**
     * 处理评论
     *
     * @param pbmsg
     */
    private static void handleProgramCommentMessage(LZModelsPtlbuf.msg pbmsg) {
        GeneralCommentMessage commentMessage = new GeneralCommentMessage();
        commentMessage.copyFrom(pbmsg, 0);
        LogUtils.debug("rkn handleProgramCommentMessage content = %s,originContent=%s", commentMessage.content,
                commentMessage.originContent);
        // The comment is stored before any notification check, so it is saved even when no
        // notification is shown.
        socialModuleDBService.getProgramMessageStorage().addProgramMessage(commentMessage);

        NotifySettingStorage messageDB = LizhiCore.getAccountStorage().getNotifySettingStorage();
        SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
        // Notifies only when a session exists and comment notifications are enabled for the
        // session user, or when there is no settings storage at all. The throttle must also allow
        // it, and the message's own notify flag must be set.
        if (sessionDBHelper != null && sessionDBHelper.hasSession() && (messageDB == null
                || messageDB.isCommentNotifyEnabled(sessionDBHelper.getSessionUid()))) {
            if (showNotification() && commentMessage.notify) {
                NotificationUtils.showCommentNotification(commentMessage, AppContext.getContext());
            }
        }

    }

    private static void handleGeneralCommentLaudMessage(LZModelsPtlbuf.msg pbLiveMsg) {
        GeneralCommentLaudMessage commentLaudMessage = new GeneralCommentLaudMessage();
        commentLaudMessage.createGeneralCommentMessage(pbLiveMsg);
        LogUtils.debug("rkn handleProgramCommentLaudMessage content = %s", commentLaudMessage.getGeneralCommentMessage().content);
        // The comment built from the laud message goes into the same program-message storage as
        // ordinary comments. No notification is shown.
        socialModuleDBService.getProgramMessageStorage().addProgramMessage(commentLaudMessage.getGeneralCommentMessage());
    }

    private static void handleQunSystemMsg(LZModelsPtlbuf.msg pbmsg) {
        // Group system messages are handled entirely by the social module service.
        socialModuleService.handleQunSystemMsg(pbmsg);
    }

    /**
     * Debounces the state post. Each call marks a new message and restarts a 500 ms timer. For
     * example, messages at 0, 200 and 400 ms produce one "updateMessageState" post at about 900
     * ms.
     */
    private static void createNewMsgFlag() {
        LizhiCore.getAccountStorage().getSessionDBHelper().markNewMessage(1);
        AppHandlers.mainHandler.removeCallbacks(notifyMsgStateRunnable);
        AppHandlers.mainHandler.postDelayed(notifyMsgStateRunnable, 500);
    }

}
