package com.dorvinia.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.audio.player.IPlayerStateResponse;
import com.dorvinia.audio.player.INetworkAlert;

// The audio player's binder interface (StreamingMediaPlayer implements it).
interface IDispatcher {
    void playTrack(String url, String tag, int position, int duration, boolean autoPlay, in PlayingData data);
    void playOrPause();
    void enable(boolean enabled);
    int getState();
    void seekTo(int position);
    void setVolume(float volume);
    int getDuration();
    int getCurrentPosition();
    String getTag();
    int getLastEvent();
    void stop(boolean force);
    void clearPlayerCache();
    void setMediaButtonReceiverClassName(String className);
    void setRadioCover(long cobraId, String coverImage);
    void registerPlayerStateResponse(IPlayerStateResponse callback);
    float getBufferPercent();
    String getUrl();
    void setSpeed(float speed);
    boolean changeQuality(String url);
    void pushPlayingData(in PlayingData pdata);
    boolean hasBufferToPlay();
    void setNetworkAlert(INetworkAlert na);
    void setBuffSoundEnable(boolean enabled);
}
