/*
 * Callbacks that report player state, the program being played, events, errors and buffering
 * progress, each keyed by the tag of the stream concerned.
 */
package com.dorvinia.audio.player;

import com.dorvinia.audio.player.bean.PlayingData;

/**
 * The player's state callbacks within the player's own process.
 */
public interface PlayerStateResponse {

    void fireStateChange(String tag, int state, long position, boolean isPlayForce);

    void fireOnPlayingProgramChanged(String tag, PlayingData data, boolean autoPlay);

    void fireEventChange(String tag, int event);

    void fireOnError(String tag, int error);

    void fireOnBufferingUpdate(String tag, float percent);
}
