package com.dorvinia.audio.player;

/**
 * Receives a player's events on the main thread: 0 state change (arg the state), 1 completed,
 * 2 error (arg the error code), 13 download finished, 14 buffering progress (obj a Float 0..1).
 */
public interface EventListener {

    void onPlayerEvent(BasePlayer player, int type, int arg, Object obj);
}
