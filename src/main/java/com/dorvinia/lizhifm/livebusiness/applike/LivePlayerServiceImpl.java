/*
 * Answers other modules' questions about the listener-side player by asking LivePlayerHelper for
 * the playing room and LiveTalkCallManager for the call-in state. The anchor's live id is read
 * from the anchor module's service when it is registered. One network-interrupt callback can be
 * stored and is run when the connection drops. The three dialog flags hold whatever the setters
 * last gave.
 */
package com.dorvinia.lizhifm.livebusiness.applike;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.listeners.live.CallInfo;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveEngineService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.live.IMyLiveModuleService;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkCallManager;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * The listener side's player as the other modules see it: which room plays, and the call-in
 * state. PK and fun mode belong to the anchor's side and are not running here.
 */
public class LivePlayerServiceImpl implements ILivePlayerService {

    /**
     * The last runnable set replaces any earlier one; null removes it.
     */
    private Runnable networkInterruptRunnable;
    private boolean hasCancelDialog;
    private boolean hasCancelFlowDialog;
    private boolean hasConfirmFlowDialog;

    @Override
    public long getLiveId() {
        return LivePlayerHelper.getInstance().getLiveId();
    }

    @Override
    public ILiveEngineService getLiveEngine() {
        return null;
    }

    @Override
    public void connectStatusChanged(boolean isConnect, int reconnectTimes) {
        // The callback runs only on a disconnect and only when one is set.
        // connectStatusChanged(false, 3) runs it; (true, 0) does nothing. reconnectTimes is not
        // used.
        if (!isConnect && networkInterruptRunnable != null) {
            networkInterruptRunnable.run();
        }
    }

    @Override
    public boolean isLiving() {
        return LivePlayerHelper.getInstance().isPlaying();
    }

    @Override
    public void cancelPlay(long liveId, String name) {
        // Only the room now playing is torn down; any other id does nothing, and name is not used.
        if (liveId == LivePlayerHelper.getInstance().getLiveId()) {
            LivePlayerHelper.getInstance().getLivePlayer().destroyLivePlayer(true);
        }
    }

    @Override
    public void updateLiveProperties(List<LZModelsPtlbuf.liveProperty> livePropertys) {
    }

    @Override
    public boolean isPking() {
        return false;
    }

    @Override
    public boolean isPkVoiceEnable() {
        return false;
    }

    @Override
    public void setCancelDialog(boolean hasCancelDialog) {
        this.hasCancelDialog = hasCancelDialog;
    }

    @Override
    public void setHasCancelFlowDialog(boolean hasCancelFlowDialog) {
        this.hasCancelFlowDialog = hasCancelFlowDialog;
    }

    @Override
    public boolean isTheSameMusic(String musicName) {
        return false;
    }

    @Override
    public boolean isPlayingMusic() {
        return false;
    }

    @Override
    public void setHasConfirmFlowDialog(boolean hasConfirmFlowDialog) {
        this.hasConfirmFlowDialog = hasConfirmFlowDialog;
    }

    /** The anchor's own live room, as the anchor's module keeps it; 0 without one. */
    @Override
    public long getJockeyLiveId() {
        // The anchor module's service may be absent, which gives 0.
        IMyLiveModuleService myLive = ModuleServiceUtil.LiveService.myLiveStudioService;
        return myLive != null ? myLive.getPubLivingId() : 0;
    }

    @Override
    public boolean isfunModeMyselfOnLine(long jockeyId) {
        return false;
    }

    @Override
    public boolean isfunModeOnLineWaiting(long liveId) {
        return false;
    }

    @Override
    public void setNetworkInterruptRunnable(Runnable runnable) {
        networkInterruptRunnable = runnable;
    }

    /** The call-in state: 0 when no call is dialling or connected. */
    @Override
    public CallInfo getInstanceAsInfo(final Context context) {
        // Each call makes a new CallInfo. whatNow asks LiveTalkCallManager again every time it is
        // called, so it always gives the current state, not the state when getInstanceAsInfo ran.
        return new CallInfo() {
            @Override
            public int whatNow() {
                // The context given to getInstanceAsInfo is kept by the CallInfo and used for
                // every whatNow call.
                return LiveTalkCallManager.getInstance(context).whatNow();
            }
        };
    }
}
