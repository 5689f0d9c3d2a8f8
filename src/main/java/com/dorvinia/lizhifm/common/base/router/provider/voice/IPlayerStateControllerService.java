package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.audio.player.bean.PlayingData;

/**
 * The player's state as views follow it.
 */
public interface IPlayerStateControllerService {

    /** Told of the playing program and of its state, progress, errors and buffering. */
    interface PlayerStateControllerListener {
        void onPlayingProgramChanged(PlayingData playingData);

        void onStateChange(String voiceId, int state);

        void onProgress(String voiceId, int progress);

        void onError(String voiceId, int what, String error);

        void onBufferingUpdate(String voiceId, float percent);
    }
}
