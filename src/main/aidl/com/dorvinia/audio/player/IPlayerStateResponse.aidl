package com.dorvinia.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;

// Player state callbacks across processes.
interface IPlayerStateResponse {
    void fireStateChange(String tag, int state, long position, boolean isPlayForce);
    void fireOnPlayingProgramChanged(String tag, in PlayingData data, boolean autoPlay);
    void fireEventChange(String tag, int event);
    void fireOnError(String tag, int error);
    void fireOnBufferingUpdate(String tag, float percent);
}
