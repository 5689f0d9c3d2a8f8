package com.dorvinia.lizhifm.livebroadcast;

import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;

/**
 * The live broadcast engine's listener types: the audio processor's volume reports and the
 * anchor's own voice connection.
 */
public class LiveBroadcastEngine {

    public interface LiveBroadcastAudioListener {
        void onAudioVolumeChanged(float volume);
    }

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
