package com.dorvinia.lizhifm.livebroadcast;

/**
 * The live broadcast engine; here only the listener through which the audio processor reports
 * the broadcast's volume.
 */
public class LiveBroadcastEngine {

    public interface LiveBroadcastAudioListener {
        void onAudioVolumeChanged(float volume);
    }
}
