package com.dorvinia.lizhifm.livebroadcast;

import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;

/**
 * The live broadcast engine's listener types.
 */
public class LiveBroadcastEngine {

    /**
     * Events of the anchor's own voice connection.
     */
    public interface LiveVoiceConnectListener {
        void onJoinChannelSuccess(int uid);

        void onLeaveChannelSuccess();

        void onConnectionInterrupt();

        void onOtherJoinChannelSuccess(int uid);

        void onOtherUserOffline(int uid);

        void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume);

        void onRecordPermissionProhibited();

        void onEngineChannelError(int errorCode);

        void onError(int errorCode);

        void onNetworkQuality(int uid, int txQuality, int rxQuality);

        void onUserMuteAudio(int uid, boolean muted);

        void onAudioEffectFinished();

        void onRecvSideInfoDelay(int delayTime);
    }
}
