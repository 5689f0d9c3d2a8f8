/*
 * Wraps an Agora RtcEngine for a voice link session. connect() builds and configures the engine
 * with this object as its event handler, and joinLiveChannel and leaveLiveChannel drive the
 * channel. Engine callbacks are forwarded to two listeners kept in static fields, callListener and
 * mobileListener. Join and leave notifications are gated by the static leaveRequested flag under
 * stateLock, and in sing mode only one of the two listeners receives them, chosen by mobileFirst.
 * Every engine call is skipped while rtcEngine is null, so connect must run before the mode and
 * channel calls, and liveEngineRelease destroys the engine again.
 */
package com.dorvinia.lizhifm.liveutilities;

import android.content.Context;

import com.dorvinia.lizhifm.rtc.RtcEngineBuilder;
import com.dorvinia.lizhifm.rtc.RtcEventHandler;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.lzzego.listener.LiveLinkCallListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.utilities.AudioHelper;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * 声连麦引擎类 log文件保存路径为mnt/sdcard/183
 */
public class VoiceConnectEngine  extends RtcEventHandler implements AgoraPacketProcessing.ReceiveCallBack{
    /**
     * Updated by onRtcStats from the engine's total duration in seconds, for example 12 s becomes
     * 12000 ms.
     */
    private int callDurationMs = 1000;

    /**
     * Both listeners are static, so every instance of this engine shares them, and a later setter
     * call replaces the earlier listener.
     */
    private static LiveLinkCallListener callListener;
    private static LiveBroadcastEngine.LiveVoiceConnectListener mobileListener;
    /**
     * Set true when onLeaveChannel completes and reset to false by joinLiveChannel.
     */
    public static  boolean channelLeft = false;
    /**
     * Join callbacks are delivered only while this is false and leave callbacks only while it is
     * true. Each of the two callbacks flips it to the opposite value.
     */
    private static boolean leaveRequested = false;
    /**
     * When true, the join and leave callbacks go to just one listener, and liveEngineRelease also
     * shuts down the sing audio path.
     */
    private static boolean singMode = false;
    /**
     * In sing mode this picks which listener gets join and leave: true selects mobileListener,
     * false selects callListener.
     */
    private static boolean mobileFirst = false;

    private RtcEngine rtcEngine = null;
    private boolean speakerMode = true;
    /**
     * This zero-length array serves only as the monitor for onJoinChannelSuccess and
     * onLeaveChannel, so their checks and flips of leaveRequested do not interleave.
     */
    private byte[]  stateLock  = new byte[0];
    /**
     * Obtained once when the instance is constructed. In sing mode, liveEngineRelease stops it if
     * it is still running.
     */
    AudioHelper audioHelper = AudioHelper.getInstance(AppContext.getContext());
    private Boolean released = false;
    private String channelName = null;

    public void setLiveLinkListener(LiveLinkCallListener listner) {
        LogUtils.debug("VoiceConnectEngine setLiveLinkListener listner = " + listner);
        callListener = listner;
    }

    public void setMobileConnectListener(LiveBroadcastEngine.LiveVoiceConnectListener listner) {
        LogUtils.debug("VoiceConnectEngine setMobileConnectListener listner = " + listner);
        mobileListener = listner;
    }

    /**
     * The interval goes straight to the engine, replacing the 1000 ms set by connect. The call is
     * a no-op before connect.
     */
    public void setVolumeIndication(int interval) {
        if (rtcEngine != null) {
            rtcEngine.enableAudioVolumeIndication(interval, 3, false);
        }
    }

    /**
     * The builder gets appId and this object as its handler. Any engine left from an earlier
     * connect is destroyed before build, so only one engine is live.
     */
    public void connect(Context context, String appId) {
        LogUtils.error("The client and the agora server is connect LiveLinkEngine");

        RtcEngineBuilder engineBuilder = RtcEngineBuilder.create(appId);
        engineBuilder.setEventHandler(this);
        if (rtcEngine != null) {
            RtcEngine.destroy();
            rtcEngine = null;
        }
        // The default route, volume reports every 1000 ms, channel profile and client role are all
        // applied before any join.
        rtcEngine = engineBuilder.build();
        /** 设置是否打开扬声器。*/
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        /**
         * Enables the onVolumeIndication callback at a set time interval to report on which users are making sound at
         * the moment and the volume of the sound.
         */
        rtcEngine.enableAudioVolumeIndication(1000, 3, false);
        /*
         * Sets the channel profile of the Agora RtcEngine.
         */
        rtcEngine.setChannelProfile(1);
        /** 设置用户角色 */
        rtcEngine.setClientRole(1);

        rtcEngine.setLogFile("mnt/sdcard/183/agora.log");
    }

    /**
     * True sets role 1 and fixes recording and playback frames at 44100 Hz, one channel and 512
     * samples per callback, which is about 11.6 ms of audio per frame. False sets only role 2.
     */
    public void setBroadcastMode(boolean isBroadcastMode) {
        LogUtils.debug("VoiceConnectEngine setBroadcastMode isBroadcastMode = " + isBroadcastMode);
        if (isBroadcastMode && rtcEngine != null) {
            /*
             * As a broadcaster, the user can send streams; conversely, as an audience, the user can only
             * receive streams.
             */
            rtcEngine.setClientRole(1);
            rtcEngine.setRecordingAudioFrameParameters(44100, 1, 2, 512);
            rtcEngine.setPlaybackAudioFrameParameters(44100, 1, 2, 512);
            rtcEngine.setAudioProfile(4, 0);
        } else if (rtcEngine != null) {
            rtcEngine.setClientRole(2);
        }
    }

    /**
     * A result of 0 means no engine exists, either before connect or after liveEngineRelease.
     */
    public long getEngineHandle() {
        LogUtils.debug("VoiceConnectEngine getEngineHandle ! ");
        return rtcEngine != null?rtcEngine.getNativeHandle():0L;
    }

    /**
     * leaveRequested is cleared before joining so that onJoinChannelSuccess will notify listeners.
     * channelLeft is cleared even when the join is skipped for a null engine or channel. streamId
     * is passed as the uid.
     */
    public void joinLiveChannel(String channel, int streamId) {
        LogUtils.debug("VoiceConnectEngine joinLiveChannel channelName = " + channel);
        channelName = channel;
        leaveRequested = false;
        if (rtcEngine != null && channel != null) {
            rtcEngine.joinChannel(null, channel, null, streamId);
        }
        channelLeft = false;
    }

    public void leaveLiveChannel() {
        LogUtils.debug("VoiceConnectEngine leaveLiveChannel !");
        // Set before leaveChannel so that onLeaveChannel sees true and notifies. A join callback
        // that has not yet arrived will also be ignored.
        leaveRequested = true;
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    public void setConnectMode(boolean isSpeaker) {
        LogUtils.debug("VoiceConnectEngine setConnectMode isSpeaker = " + isSpeaker);
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(isSpeaker);
        }
        // Stored even without an engine, so isSpeakerMode reports the last request.
        speakerMode = isSpeaker;
    }

    public boolean isSpeakerMode() {
        return speakerMode;
    }

    /**
     * In sing mode, a running audioHelper is stopped. Otherwise headset monitoring and low-latency
     * mode are switched off through engine parameters. The engine is then destroyed and singMode
     * is reset, so the next session starts in normal mode.
     */
    public void liveEngineRelease() {
        LogUtils.debug("VoiceConnectEngine liveEngineRelease !");
        if (singMode) {
            if (audioHelper != null && audioHelper.isRunning()) {
                audioHelper.stop();
            } else {
                if (rtcEngine != null) {
                    rtcEngine.setParameters("{\"che.audio.headset.monitoring\": false}");
                    rtcEngine.setParameters("{\"che.audio.enable.androidlowlatencymode\": false}");
                }
            }
        }
        if (rtcEngine != null) {
            RtcEngine.destroy();
            rtcEngine = null;
        }
        released = false;
        singMode = false;
    }

    public void setConnectSingMode(boolean isSingMode) {
        LogUtils.debug("VoiceConnectEngine setConnectSingMode isSingMode " + isSingMode);
        singMode = isSingMode;
    }

    /**
     * Trace: outside sing mode, callListener and then mobileListener are told. In sing mode with
     * mobileFirst false, only callListener is told, and with mobileFirst true, only
     * mobileListener. If leave was already requested, nobody is told. Every path ends with
     * leaveRequested true, which arms onLeaveChannel.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        synchronized (stateLock) {
            if (!leaveRequested) {
                LogUtils.debug("VoiceConnectEngine onJoinChannelSuccess mobileLiveLinkListener "+ mobileListener);
                LogUtils.debug("VoiceConnectEngine onJoinChannelSuccess callListener "+callListener);
                if (callListener != null) {
                    if (!singMode) {
                        callListener.onJoinChannelSuccess(uid);
                    } else if(!mobileFirst) {
                        callListener.onJoinChannelSuccess(uid);
                        leaveRequested = true;
                        return;
                    }
                }

                if (mobileListener != null) {
                    if (!singMode) {
                        mobileListener.onJoinChannelSuccess(uid);
                    } else if (mobileFirst) {
                        mobileListener.onJoinChannelSuccess(uid);
                        leaveRequested = true;
                        return;
                    }
                }
            }
            leaveRequested = true;
        }
    }

    /**
     * Mirrors onJoinChannelSuccess, but here mobileListener is checked before callListener. Every
     * path leaves channelLeft true and leaveRequested false, ready for the next join.
     */
    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        synchronized (stateLock) {
            if (leaveRequested) {
                LogUtils.debug("VoiceConnectEngine onLeaveChannel mobileLiveLinkListener "+ mobileListener);
                LogUtils.debug("VoiceConnectEngine onLeaveChannel callListener "+callListener);
                if (mobileListener != null) {
                    if (!singMode) {
                        mobileListener.onLeaveChannelSuccess();
                    } else if (mobileFirst) {
                        mobileListener.onLeaveChannelSuccess();
                        channelLeft = true;
                        leaveRequested = false;
                        return;
                    }
                }

                if (callListener != null) {
                    if (!singMode) {
                        callListener.onLeaveChannelSuccess();
                    } else if (!mobileFirst) {
                        callListener.onLeaveChannelSuccess();
                        channelLeft = true;
                        leaveRequested = false;
                        return;
                    }
                }
            }
            channelLeft = true;
            leaveRequested = false;
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        if (stats != null) {
            // totalDuration is in seconds, so 5 becomes 5000.
            callDurationMs = stats.totalDuration * 1000;
        }
    }

    @Override
    public void onConnectionInterrupted() {
        LogUtils.debug( "VoiceConnectEngine onConnectionInterrupted !");
    }

    /**
     * Only a lost connection is forwarded to listeners; onConnectionInterrupted just logs.
     */
    @Override
    public void onConnectionLost() {
        LogUtils.debug( "VoiceConnectEngine onConnectionLost !");
        if (callListener != null) {
            callListener.onConnectionInterrupt();
        }
        if (mobileListener != null) {
            mobileListener.onConnectionInterrupt();
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        LogUtils.debug( "VoiceConnectEngine onUserJoined uid = " + uid);
        if (callListener != null) {
            // callListener takes a second argument, and this engine always passes null for it.
            callListener.onOtherJoinChannelSuccess(uid,null);
        }
        if (mobileListener != null) {
            mobileListener.onOtherJoinChannelSuccess(uid);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        LogUtils.debug( "VoiceConnectEngine onUserOffline uid = " + uid);
        if (callListener != null) {
            callListener.onOtherUserOffline(uid,null);
        }
        if (mobileListener != null) {
            mobileListener.onOtherUserOffline(uid);
        }
    }

    /**
     * A null or empty input returns null rather than an empty array, so listeners must accept
     * null. Otherwise each entry's uid and volume are copied into a new AudioSpeakerInfo at the
     * same index.
     */
    private AudioSpeakerInfo [] convertSpeakerInfo(IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfo) {
        AudioSpeakerInfo [] audioSpeakerInfo = null;
        if (speakerInfo != null && speakerInfo.length > 0) {
            audioSpeakerInfo = new AudioSpeakerInfo[speakerInfo.length];
            for (int j = 0; j < speakerInfo.length; j++) {
                AudioSpeakerInfo tempSpeakerInfo = new AudioSpeakerInfo();
                tempSpeakerInfo.uid = speakerInfo[j].uid;
                tempSpeakerInfo.volume = speakerInfo[j].volume;
                audioSpeakerInfo[j] = tempSpeakerInfo;
            }
        }
        return audioSpeakerInfo;
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfo, int totalVolume) {
        LogUtils.debug("VoiceConnectEngine onAudioVolumeIndication callListener = "+callListener);
        LogUtils.debug("VoiceConnectEngine onAudioVolumeIndication mobileLiveLinkListener = "+mobileListener);
        // A single converted array is built here and shared by both listeners.
        AudioSpeakerInfo [] audioSpeakerInfo = convertSpeakerInfo(speakerInfo);
        if (callListener != null) {
            callListener.onAudioVolumeIndication(audioSpeakerInfo,totalVolume);
        }
        if (mobileListener != null) {
            mobileListener.onAudioVolumeIndication(audioSpeakerInfo,totalVolume);
        }
    }

    /**
     * Codes 1018 and 1108 both report a prohibited recording permission to both listeners. Code
     * 102 goes only to mobileListener. Codes 17 and 18 are only logged. Every other code goes to
     * onError, mobileListener first.
     */
    @Override
    public void onError(int err) {
        LogUtils.debug("VoiceConnectEngine onError err = "+err);
        switch (err) {
            case 1018:
                LogUtils.error("VoiceConnectEngine The error callback ID is ERR_ADM_RECORD_AUDIO_FAILED");
                if (callListener != null) {
                    callListener.onRecordPermissionProhibited();
                }
                if (mobileListener != null) {
                    mobileListener.onRecordPermissionProhibited();
                }
                break;
            case 1108:
                LogUtils.error("VoiceConnectEngine The error callback ID is ERR_ADM_RECORD_AUDIO_FAILED 1108");
                if (callListener != null) {
                    callListener.onRecordPermissionProhibited();
                }
                if (mobileListener != null) {
                    mobileListener.onRecordPermissionProhibited();
                }
                break;
            case 102:
                if (mobileListener != null) {
                    mobileListener.onEngineChannelError(err);
                }
                break;
            default:
                LogUtils.error("VoiceConnectEngine The error callback ID is err =  "+err);
                if (err == 18 || err == 17) {
                    return;
                }
                if (mobileListener != null) {
                    mobileListener.onError(err);
                }
                if (callListener != null) {
                    callListener.onError(err);
                }
                break;
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        if (mobileListener != null) {
            mobileListener.onNetworkQuality(uid, txQuality, rxQuality);
        }
        if (callListener != null) {
            // callListener gets null in the second argument slot.
            callListener.onNetworkQuality(uid, null, txQuality, rxQuality);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        if (mobileListener != null) {
            mobileListener.onUserMuteAudio(uid, muted);
        }
        if (callListener != null) {
            callListener.onUserMuteAudio(uid, null, muted);
        }
    }

    @Override
    public void onAudioMixingFinished() {
        LogUtils.debug("VoiceConnectEngine onAudioMixingFinished ! ");
        if (mobileListener != null) {
            mobileListener.onAudioEffectFinished();
        }
        if (callListener != null) {
            callListener.onAudioEffectFinished();
        }
    }

    /**
     * The message is turned into bytes with the platform default charset and reaches only
     * callListener.
     */
    @Override
    public void receiveBuffer(String msg) {
        LogUtils.debug("VoiceConnectEngine receiveBuffer receiveStr = "+msg);
        if(callListener!= null) {
            byte[] sideBuffer = msg.getBytes();
            callListener.onRecvSideInfo(sideBuffer);
        }
    }

    /**
     * Only the delay value is forwarded; quality and the lost count are dropped.
     */
    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        LogUtils.error("VoiceConnectEngine onAudioQuality delay = "+delay);
        if (callListener != null) {
            callListener.onRecvSideInfoDelay(delay);
        }
        if (mobileListener != null) {
            mobileListener.onRecvSideInfoDelay(delay);
        }
    }
}
