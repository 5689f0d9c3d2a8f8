/*
 * Singleton that tracks PK sessions for the live the user has entered. enterLive sets the live id,
 * starts a repeating sync request on the main handler, and registers this object as a network
 * listener; release stops the loop and unregisters. Pushed PK lists arrive in putPkInfoList, are
 * filtered by updatePkInfo against the copy stored per pkId, and onPkInfoUpdate turns accepted
 * states into cancel, start or stop handling plus EventBus events. Start and stop also move the
 * channel stored for the live into CallChannelManager on taskRunner. Invite, cancel and latest-PK
 * requests go out as network scenes whose replies are handled in end.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.utils.LiveCallHelper;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.managers.ActivityStack;
import com.dorvinia.lizhifm.common.scene.NetSceneSync;
import com.dorvinia.lizhifm.livebusiness.LiveProContainer;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.ChannelInfo;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveStateEvent;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveStateUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.mylive.managers.CallChannelManager;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.responses.UserSwitchPkResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.events.PkCancelEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.events.PkInfoUpdateEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.events.PkResumeEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.events.PkStartEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.events.PkStateChangedEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.events.PkStopEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.MyPkListResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkListData;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PushLivePkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.scenes.MyLatestPkInfoScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.scenes.PkOperationScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.scenes.UserSwitchPkScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments.PkContainerFragment;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TaskExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class PkStateManager implements ITNetSceneEnd {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance is the only
     * access.
     */
    private static PkStateManager instance = new PkStateManager();

    /**
     * Kept so refreshLatestPk can cancel an older request and end can recognise the reply by
     * identity.
     */
    private MyLatestPkInfoScene latestPkRequest;
    /**
     * Last scene sent by cancelPk.
     */
    private PkOperationScene inviteRequest;

    /**
     * Last accepted PkInfo per pkId for the current live. setLiveId clears it when the live
     * changes.
     */
    private LongSparseArray<PkInfo> pkInfoMap = new LongSparseArray<>();
    /**
     * Keyed by live id; every access uses currentLiveId. An entry is stored only with a non-empty
     * token and channelId.
     */
    private LongSparseArray<ChannelInfo> channelInfoMap = new LongSparseArray<>();
    /**
     * Filled by cancelPk and ignorePk and read by isCancelled. Nothing in this class removes
     * entries, so they outlive a live change.
     */
    private Set<Long> cancelledPkIds = new HashSet<>();

    /**
     * Assigned by startPk. After a matching stop it holds the stopped PkInfo. isPkAllowed and
     * getCurrentChannel read it.
     */
    private PkInfo currentPk; // 正在pk的pk_info

    /**
     * Changed only by setActivePk, cleared by invitePk and by ignorePk for its id. release sends
     * an operation for it before clearing it.
     */
    private PkInfo activePk; // 处于请求状态的PkInfo

    /**
     * Set by invitePk. A cancel update for its pkId restores the 30 s sync interval.
     */
    private PkInfo pendingPk;

    /**
     * isCalling is restored from saved call state in initListeners. updateState writes both flags,
     * and isPkActive reads both.
     */
    private boolean isCalling = false;
    private boolean isPking = false;

    private Runnable syncTask;
    /**
     * Delay in ms before SyncRunnable runs again. A plain assignment applies from the next
     * re-post, because the delay already queued keeps its old value; setPkTimeout restarts the
     * loop at once.
     */
    private long pkTimeout = 30000;

    private long currentLiveId;

    /**
     * Runs the CallChannelManager updates queued by startPk and stopPk.
     */
    private TaskExecutor taskRunner = new TaskExecutor();
    /**
     * Last invite scene. end matches it by identity and reads its response.
     */
    private PkOperationScene pkRequest;

    public static PkStateManager getInstance() {
        return instance;
    }

    private PkStateManager() {

    }

    /**
     * setLiveId must come first so a different live's stored PKs are cleared before the first sync
     * is posted.
     */
    public void enterLive(long liveId) {
        setLiveId(liveId);
        scheduleSync();
        initListeners();
    }

    /**
     * Restores the calling flag saved by updateState for this live, defaulting to false. It
     * registers for the same two scene types release removes. The UserSwitchPkScene reply sets the
     * PK switch flag in end.
     */
    private void initListeners() {
        isCalling = LiveStateUtils.getCallState(currentLiveId, false);
        NetCoreManager.getCore().addNetSceneEndListener(381, this);
        NetCoreManager.getCore().addNetSceneEndListener(4610, this);
        NetCoreManager.getCore().send(new UserSwitchPkScene(1, 0));
    }

    /**
     * Cancelling the previous request keeps at most one in flight, and end acts only on the newest
     * instance.
     */
    public void refreshLatestPk() {
        if (latestPkRequest != null) {
            NetCoreManager.getCore().cancel(latestPkRequest);
        }
        latestPkRequest = new MyLatestPkInfoScene(1);
        NetCoreManager.getCore().send(latestPkRequest);
    }

    /**
     * Lists for any other live are ignored. Each PkInfo is stamped with the list's sequence, then
     * offered to updatePkInfo. Example: a list with one repeated state and one new pkId dispatches
     * only the new one. The channel is stored only when at least one entry is accepted.
     */
    public synchronized void putPkInfoList(PkListData data) {
        LogUtils.debug("LivePkManager putPKInfoList %s, currentLiveId %s, currentPkInfo %s",
                new Gson().toJson(data), currentLiveId + "", currentPk);
        if (data.liveId == currentLiveId) {
            ChannelInfo tempChannelInfo = null;
            // A channel counts only when both token and channelId are non-empty; otherwise
            // tempChannelInfo stays null and nothing is stored.
            if (data.channelInfo != null && !StringUtils.isNullOrEmpty(data.channelInfo.token)
                    && !StringUtils.isNullOrEmpty(data.channelInfo.channelId)) {
                tempChannelInfo = data.channelInfo;
            }

            for (PkInfo pkInfo : data.pkInfoList) {
                // Stamped before comparison, so the stored copy carries the sequence that
                // getInvitingPkList sorts by.
                pkInfo.sequence = data.sequence;
                if (updatePkInfo(pkInfoMap.get(pkInfo.pkId), pkInfo)) {
                    if (tempChannelInfo != null) {
                        // Stored before dispatch so startPk, reached through onPkInfoUpdate, finds
                        // the channel when it checks channelInfoMap.
                        channelInfoMap.put(currentLiveId, tempChannelInfo);
                    }
                    onPkInfoUpdate(data.pkType, pkInfo);
                }
            }
        }
    }

    /**
     * State 1 posts a cancel event, 4 goes to stopPk and 3 to startPk. Any other state only gets
     * the general PkInfoUpdateEvent, which is posted for every accepted update after the
     * state-specific handling.
     */
    private void onPkInfoUpdate(int pkType, PkInfo pkInfo) {
        LogUtils.debug("LivePkManager onPkInfoUpdate %s", pkInfo);
        switch (pkInfo.pkState) {
            case 1:
                LogUtils.debug("LivePkManager onPkInfoUpdate PkState.CANCEL %s", pkInfo);
                EventBus.getDefault().post(new PkCancelEvent(pkInfo));
                // Only a cancel for the active or pending PK restores the 30 s interval. Cancels
                // of unrelated PKs leave the current rate.
                if (null != activePk && pkInfo.pkId == activePk.pkId) {
                    pkTimeout = 30000;
                }
                if (null != pendingPk && pkInfo.pkId == pendingPk.pkId) {
                    pkTimeout = 30000;
                }
                break;
            case 4:
                stopPk(pkInfo);
                break;
            case 3:
                startPk(pkType, pkInfo);
                break;
            default:
                break;
        }
        EventBus.getDefault().post(new PkInfoUpdateEvent(pkInfo));
    }

    /**
     * 这里需要有判断pkInfo的状态的完备性，处理pkInfo状态插队
     */
    private boolean updatePkInfo(PkInfo oldPkInfo, PkInfo newPkInfo) {
        // Returns whether newPkInfo should be dispatched. An unknown id is stored, and a repeated
        // state is dropped. From state 0 any state replaces; states 1 and 4 are final. From 2 only
        // 3, 4 or 1 replace the stored copy and are dispatched, and from 3 only 4, while
        // any other new state is dropped. Example: stored 3 and new 2 keeps 3 in the map, and
        // nothing is posted for 2.
        LogUtils.debug("%s updatePkInfo from %s, to %s", TAG, oldPkInfo, newPkInfo);
        if (null == oldPkInfo) {//本地没有此condition
            pkInfoMap.put(newPkInfo.pkId, newPkInfo);
            return true;
        } else if (oldPkInfo.pkState == newPkInfo.pkState) {//推送的pk状态和本地pk状态相同
            return false;
        } else if (oldPkInfo.pkState == 0) {
            pkInfoMap.put(oldPkInfo.pkId, newPkInfo); //上一状态pkState准备
            return true;
        } else if (oldPkInfo.pkState == 1 || oldPkInfo.pkState == 4) {//上一状态pkState取消或终止
            return false;
        } else if (oldPkInfo.pkState == 2) {//上一状态pkState发起邀请
            if (newPkInfo.pkState == 3 || newPkInfo.pkState == 4 || newPkInfo.pkState == 1) {
                pkInfoMap.put(oldPkInfo.pkId, newPkInfo);
                return true;
            }
            return false;
        } else if (oldPkInfo.pkState == 3) {//上一状态pkState接受邀请
            if (newPkInfo.pkState == 4) {
                pkInfoMap.put(oldPkInfo.pkId, newPkInfo);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Only a change of live clears pkInfoMap. Re-entering the same live keeps its stored states.
     * channelInfoMap and cancelledPkIds are not touched here.
     */
    public void setLiveId(long liveId) {
        if (currentLiveId != liveId) {
            pkInfoMap.clear();
        }
        currentLiveId = liveId;
    }

    /**
     * Returns stored PKs in state 2 where the current user is a receiver, sorted by ascending
     * sequence. Example: sequences 7 and 3 give [3, 7].
     */
    public ArrayList<PkInfo> getInvitingPkList() {
        ArrayList<PkInfo> invitingPks = new ArrayList<>();
        long userid = SessionManager.getInstance().getUserId();
        int size = pkInfoMap.size();


        for (int i = 0; i < size; i++) {
            PkInfo pkInfo = pkInfoMap.valueAt(i);
            if (pkInfo != null && pkInfo.getReceiverByUid(userid) != null) {
                if (pkInfo.pkState == 2) {
                    invitingPks.add(pkInfo);
                }
            }
        }

        Collections.sort(invitingPks, new Comparator<PkInfo>() {
            @Override
            public int compare(PkInfo o1, PkInfo o2) {
                return (int) compareTime(o1, o2);
            }

            public long compareTime(PkInfo o1, PkInfo o2) {
                return o1.sequence - o2.sequence;
            }
        });

        return invitingPks;
    }

    /**
     * A stop for any PK other than currentPk is ignored completely, with no event. The only caller
     * passes state 4, so the state check below holds there and the invite flag decides whether the
     * channel is released.
     */
    private void stopPk(PkInfo tempPkInfo) {
        LogUtils.debug("LivePkManager stopPk %s", tempPkInfo);
        if (currentPk != null && tempPkInfo.pkId == currentPk.pkId) {
            pkTimeout = 30000;
            updateState(false, false);

            if (tempPkInfo.pkState == 4 && PkInfo.hasInviteFlag(tempPkInfo)) {
                LogUtils.debug("LivePkManager stopPk  connectStatusChanged false");
                // The channel is captured before removal so the queued runnable can still hand it
                // to CallChannelManager after the map entry is gone.
                final ChannelInfo callChannelInfo = channelInfoMap.get(currentLiveId);
                if (callChannelInfo != null) {
                    channelInfoMap.remove(currentLiveId);
                }
                taskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        CallChannelManager.getInstance().connectStatusChanged(false, 0);

                        if (callChannelInfo != null) {
                            LiveCallHelper.getInstance().setEnabled(false);
                            LogUtils.debug("LivePkManager stopPk  connectStatusChanged false: "
                                    + new Gson().toJson(callChannelInfo));
                            CallChannelManager.getInstance().setChannelInfo(callChannelInfo);
                        }
                    }
                });
            }

            EventBus.getDefault().post(new PkStopEvent(tempPkInfo));
            // currentPk keeps the stopped PkInfo rather than null. getCurrentChannel still
            // consults the map, which no longer holds this live's channel when the invite branch
            // ran.
            currentPk = tempPkInfo;
        }
    }

    /**
     * Resets the sync interval to 30 s, marks calling, and records the PK before any event is
     * posted, so listeners see the new state. Callers must store a channel in channelInfoMap
     * beforehand for the call channel to connect.
     */
    private void startPk(int pkType, PkInfo tempPkInfo) {
        LogUtils.debug("LivePkManager startPk %s", tempPkInfo);
        pkTimeout = 30000;
        updateState(true, false);
        currentPk = tempPkInfo;

        PkContainerFragment.closeInvitePanel();

        // Bit 2 of flag is the same bit isPkAllowed tests. Example: flag 3 gives 3 & 2 = 2, so the
        // stored channel is connected; flag 1 gives 0, and the channel entry is dropped.
        if (channelInfoMap.get(currentLiveId) != null && (tempPkInfo.flag & 2) > 0) {
            LiveCallHelper.getInstance().setEnabled(false);
            final ChannelInfo startChannelInfo = channelInfoMap.get(currentLiveId);
            taskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("LivePkManager start pk CallChannel connectStatusChanged true %s ", new Gson().toJson
                            (startChannelInfo));
                    CallChannelManager.getInstance().setChannelInfo(startChannelInfo);
                    CallChannelManager.getInstance().connectStatusChanged(true, 0);
                }
            });

        } else {
            channelInfoMap.remove(currentLiveId);
        }
        EventBus.getDefault().post(new PkStartEvent(tempPkInfo));

        if (activePk != null) {
            // Reads receivers.get(0) of activePk, so activePk must have at least one receiver. The
            // type is "0" for a normal PK and "1" otherwise.
            String eventProperty = String.format(Locale.CHINA, "{\"userId\":\"%s\", \"type\":\"%s\"}", activePk.receivers.get
                    (0).uid, tempPkInfo.isNormalType() ? "0" : "1");
            com.wbtech.ums.UmsAgent.onEvent(AppContext.getContext(), "EVENT_LIVE_PK_START", eventProperty);
        }

        // Posted last, after PkStartEvent, carrying the live id, pkId and pkType with isStart set.
        PushLivePkInfo pushLivePkInfo = new PushLivePkInfo();
        pushLivePkInfo.liveId = currentLiveId;
        pushLivePkInfo.pkId = tempPkInfo.pkId;
        pushLivePkInfo.pkType = pkType;
        pushLivePkInfo.isStart = true;
        EventBus.getDefault().post(pushLivePkInfo);

    }

    /**
     * removeCallbacks runs before syncTask is nulled because it needs the same Runnable instance
     * to stop the loop. pkInfoMap, cancelledPkIds, isPking and currentLiveId are left as they are.
     */
    public void release() {
        LiveProContainer.getInstance().getPkStateObserver().reset();
        currentPk = null;
        isCalling = false;
        channelInfoMap.remove(currentLiveId);

        AppHandlers.mainHandler.removeCallbacks(syncTask);
        AppHandlers.mainHandler.removeCallbacks(syncTask);
        syncTask = null;
        // An outstanding active PK is reported to the server before it is dropped locally.
        if (activePk != null) {
            PkOperationScene pkOperation;
            pkOperation = new PkOperationScene(1, activePk.pkId, 1);
            NetCoreManager.getCore().send(pkOperation);
            activePk = null;
        }
        NetCoreManager.getCore().removeNetSceneEndListener(381, this);
        NetCoreManager.getCore().removeNetSceneEndListener(4610, this);
    }


    /**
     * Marks state 1 on both the passed object and the stored copy before sending. updatePkInfo
     * treats a stored 1 as final, so later pushes for this pkId are dropped. The update event is
     * posted at once, without waiting for the reply.
     */
    public void cancelPk(PkInfo pkInfo) {
        cancelledPkIds.add(pkInfo.pkId);
        pkInfo.pkState = 1;
        if (pkInfoMap.get(pkInfo.pkId) != null) {
            pkInfoMap.get(pkInfo.pkId).pkState = 1;
        }

        inviteRequest = new PkOperationScene(1, pkInfo.pkId, 3);
        NetCoreManager.getCore().send(inviteRequest);
        EventBus.getDefault().post(new PkInfoUpdateEvent(pkInfo));
    }

    /**
     * Local only: no request is sent. The id is remembered for isCancelled.
     */
    public void ignorePk(long pkId) {
        cancelledPkIds.add(pkId);
        if (activePk != null && activePk.pkId == pkId) {
            activePk = null;
        }
    }

    /**
     * Sync is sped up to 5 s while the invite is pending. Cancel, start or stop of the PK restores
     * 30 s. A new PK (pkId 0) is made by the server with the live of its first receiver.
     */
    public void invitePk(PkInfo pkInfo) {
        setPkTimeout(5000);
        pendingPk = pkInfo;
        // activePk is set again only through setActivePk, so startPk skips the analytics event
        // unless a caller sets it.
        activePk = null;
        pkRequest = new PkOperationScene(1, pkInfo.pkId, 2);
        // Only the first receiver is attached to the request.
        pkRequest.setReceiver(pkInfo.getFirstReceiver());
        NetCoreManager.getCore().send(pkRequest);
        EventBus.getDefault().post(new PkInfoUpdateEvent(pkInfo));
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == inviteRequest || scene == pkRequest || scene == latestPkRequest || scene instanceof UserSwitchPkScene) {
            if ((errType == 0 || errType == 4) && (errCode < 246)) {
                if (scene == pkRequest) {
                    LZLivePtlbuf.ResponsePKOperation response = pkRequest.getResponse();
                    if (response.hasPrompt()) {
                        Activity activity = getTopActivity();
                        // The prompt is shown only on a live activity, because getTopActivity can
                        // return null or a finishing MyLiveStudioActivity.
                        if (null != activity && !activity.isFinishing()) {
                            PromptUtil.getInstance().showPrompt(response.getPrompt(), activity);
                        }
                    }
                    switch (response.getRcode()) {
                        case 0:
                            if (response.getPkInfo().getPkState() == 1) {
                                ToastUtils.showToast(AppContext.getContext(), R.string.live_pk_inviter_cancel);
                            }
                            break;
                        default:
                            break;

                    }
                } else if (scene instanceof UserSwitchPkScene) {
                    LZLivePtlbuf.ResponseUserSwitchPK response =
                            ((UserSwitchPkResponse) ((UserSwitchPkScene) scene).reqResp.getResponse()).response;
                    if (response.getRcode() == 0 && response.hasState()) {
                        LiveStateUtils.setPkSwitchOn(response.getState() == 1);
                    }
                } else if (scene == latestPkRequest) {
                    LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo response = latestPkRequest.getResponse();
                    if (response.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(response.getPrompt(), getTopActivity());
                    }
                    switch (response.getRcode()) {
                        case 0:
                            String pkData = response.getPkData();
                            // Gson returns null for empty input, hence the null check before
                            // reading myPkListResponse.myPkInfoList.
                            MyPkListResponse myPkListResponse = new Gson().fromJson(pkData, MyPkListResponse.class);
                            PkListData pkList = null;
                            if (myPkListResponse != null) {
                                pkList = myPkListResponse.myPkInfoList;
                            }
                            if (pkList != null && pkList.pkInfoList != null && !pkList.pkInfoList.isEmpty() && pkList.channelInfo != null
                                    && !StringUtils.isNullOrEmpty(pkList.channelInfo.token)
                                    && !StringUtils.isNullOrEmpty(pkList.channelInfo.channelId)) {
                                long userId = SessionManager.getInstance().getUserId();
                                // Resumes only the first PK that isPkingWith the user or isPking;
                                // later matches are skipped by the break.
                                for (PkInfo pkInfo : pkList.pkInfoList) {
                                    if (pkInfo != null && (pkInfo.isPkingWith(userId) || pkInfo.isPking())) {
                                        startPkWithChannel(pkList.channelInfo, pkInfo);
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * The channel is stored before startPk so startPk's channel branch can find it. pkType is
     * fixed at 1, and PkResumeEvent follows PkStartEvent.
     */
    private void startPkWithChannel(ChannelInfo channelInfo, PkInfo pkInfo) {
        channelInfoMap.put(currentLiveId, channelInfo);
        startPk(1, pkInfo);
        EventBus.getDefault().post(new PkResumeEvent(pkInfo));
    }

    /**
     * Removing before posting keeps a single copy of the loop. Example: setPkTimeout(5000) sends a
     * sync now and then every 5 s.
     */
    private void scheduleSync() {
        if (syncTask == null) {
            syncTask = new SyncRunnable();
        }
        AppHandlers.mainHandler.removeCallbacks(syncTask);
        AppHandlers.mainHandler.post(syncTask);
    }

    // 定时请求同步，间隔为 pkTimeout
    private class SyncRunnable implements Runnable {
        @Override
        public void run() {

            NetCoreManager.getCore().send(new NetSceneSync(2));
            AppHandlers.mainHandler.postDelayed(syncTask, pkTimeout);
        }
    }

    /**
     * True only for the active PK once it is marked state 1, as after cancelPk on it.
     */
    public boolean isPendingPk(PkInfo pkInfo) {
        return activePk != null && pkInfo != null && activePk.pkId == pkInfo.pkId && pkInfo.pkState == 1;
    }

    public boolean isCancelled(long pkId) {
        return cancelledPkIds.contains(pkId);
    }

    public boolean isPkActive() {
        return isPking || isCalling;
    }

    /**
     * The calling flag is saved per live so initListeners can restore it on re-entry. The busy
     * event also counts fun mode, and either flag closes the invite panel.
     */
    public void updateState(boolean isCalling, boolean isPrking) {
        this.isCalling = isCalling;
        LiveStateUtils.saveCallState(currentLiveId, isCalling);
        this.isPking = isPrking;
        EventBus.getDefault().post(new PkStateChangedEvent().setActive(isCalling || isPking));
        EventBus.getDefault().post(new LiveStateEvent().setBusy(isPrking || isCalling || FunModeManager.getInstance().isFunModeOn()));

        if (isCalling || isPking) {
            PkContainerFragment.closeInvitePanel();
        }
        LiveProContainer.getInstance().getPkStateObserver().onPkStateChanged(isCalling || isPrking);
    }

    public void setCurrentPk(PkInfo pkInfo) {
        currentPk = pkInfo;
    }

    public void setActivePk(PkInfo pkInfo) {
        activePk = pkInfo;
    }


    /**
     * Example: no current PK, or flag 2 or 3, allows a PK; flag 1 does not.
     */
    public boolean isPkAllowed() {
        return currentPk == null || (currentPk.flag & 2) > 0;
    }

    public void setPkTimeout(long timeout) {
        pkTimeout = timeout;
        scheduleSync();
    }

    /**
     * Null whenever there is no current PK, even if a channel is stored for the live.
     */
    public ChannelInfo getCurrentChannel() {
        if (currentPk != null) {
            return channelInfoMap.get(currentLiveId);
        } else {
            return null;
        }
    }

    /**
     * Prefers the first LivePkActivity unless there is none or it is finishing, then falls back to
     * the first MyLiveStudioActivity. The fallback is not checked for finishing, and the result is
     * null when neither exists.
     */
    private Activity getTopActivity() {
        Activity activity = null;
        List<Activity> activities = ActivityStack.getInstance().getActivities(LivePkActivity.class);
        if (activities.isEmpty() || activities.get(0).isFinishing()) {
            activities = ActivityStack.getInstance().getActivities(MyLiveStudioActivity.class);
        }
        if (!activities.isEmpty()) {
            activity = activities.get(0);
        }
        return activity;
    }
}
