/*
 * Reacts to wired headset broadcasts by stopping the live player when the headset is pulled out
 * and resuming it when it is plugged back in. It remembers in wannaContinuePlay whether playback
 * was running at unplug time, and caches the plugged-in state in mIsWiredHeadsetOn from
 * AudioManager after each handled event. Resume is skipped while the live talk call manager or the
 * fun-mode join call manager reports whatNow() other than 0.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkCallManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/*
* 针对有线耳机插入拔出的监听
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    //拔出耳机时正在播放，插回耳机后需恢复播放
    private boolean wannaContinuePlay = false;

    /**
     * Last state read from AudioManager; it starts false, so an unplug broadcast is ignored until
     * updateHeadsetState has run once, e.g. after a plug-in event or a call from outside.
     */
    private boolean mIsWiredHeadsetOn;

    public HeadsetPlugReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug("HeadsetPlugReceiver onReceive mIsWiredHeadsetOn=%s", mIsWiredHeadsetOn);
        // Broadcasts without a state extra are skipped; a missing extra would otherwise read as
        // the default 0 and look like an unplug.
        if (intent.hasExtra("state")) {
            // State 0 counts as an unplug only if the cache says a headset was on, so a 0
            // broadcast while the cache already says unplugged does nothing.
            if (intent.getIntExtra("state", 0) == 0 && mIsWiredHeadsetOn) {// 耳机拔出
                LogUtils.debug("HeadsetPlugReceiver onReceive out wannaContinuePlay=%s", wannaContinuePlay);
                if (LivePlayerHelper.getInstance().getLivePlayer().isPlay()) {
                    wannaContinuePlay = true;
                    //关闭播放
                    LivePlayerHelper.getInstance().getLivePlayer().destroyLivePlayer(false);
                }
                // Refreshes the cache after stopping so the next event compares against the real
                // state.
                updateHeadsetState();
            } else if (intent.getIntExtra("state", 0) == 1) {// 耳机插上
                LogUtils.debug("HeadsetPlugReceiver onReceive in wannaContinuePlay=%s", wannaContinuePlay);
                // Resumes only if playback was stopped by an unplug and neither call manager
                // reports a call in progress, i.e. both whatNow() calls return 0.
                if (wannaContinuePlay
                        && LiveTalkCallManager.getInstance(AppContext.getContext()).whatNow() == 0
                        && LiveFunJoinCallManager.getInstance().whatNow() == 0) {

                    LivePlayerHelper.getInstance().getLivePlayer().resumePlay();

                }
                // Cleared even when resume was skipped, so a later plug-in won't restart playback
                // stopped long ago.
                wannaContinuePlay = false;
                updateHeadsetState();
            }
        }
    }

    public void updateHeadsetState() {
        AudioManager localAudioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        mIsWiredHeadsetOn = localAudioManager.isWiredHeadsetOn();
    }
}
