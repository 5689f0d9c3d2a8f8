/*
 * Declares the live player module's contract. It covers live and jockey ids, the engine handle,
 * connection-state callbacks, PK and music status queries, and flags for the cancel and flow
 * dialogs.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.listeners.live.CallInfo;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveEngineService;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * Describe:播放器模块
 */
public interface ILivePlayerService extends IBaseService {
    /**
     * 获取直播流相关的id
     *
     * @return
     */
    long getLiveId();

    ILiveEngineService getLiveEngine();

    /**
     * Reports a connection change together with a reconnect count.
     */
    void connectStatusChanged(boolean isConnect, int reconnectTimes);

    boolean isLiving();

    void cancelPlay(long liveId, String name);

    void updateLiveProperties(List<LZModelsPtlbuf.liveProperty> livePropertys);

    boolean isPking();

    boolean isPkVoiceEnable();

    /**
     * This setter and the two flow-dialog setters each take one boolean flag for the
     * implementation to hold.
     */
    void setCancelDialog(boolean hasCancelDialog);

    void setHasCancelFlowDialog(boolean hasCancelFlowDialog);

    boolean isTheSameMusic(String musicName);

    boolean isPlayingMusic();

    void setHasConfirmFlowDialog(boolean hasConfirmFlowDialog);

    /**
     * 获取主播直播的id
     *
     * @return
     */
    long getJockeyLiveId();

    boolean isfunModeMyselfOnLine(long jockeyId);

    boolean isfunModeOnLineWaiting(long liveId);

    /**
     * Registers a Runnable tied to network interruption; when it runs is up to the implementation.
     */
    void setNetworkInterruptRunnable(Runnable runnable);

    CallInfo getInstanceAsInfo(Context context);
}
