/*
 * Static helpers that register or unregister a RemoteControl's client with the system
 * AudioManager. Both use the deprecated RemoteControlClient API, which is why the warnings are
 * suppressed.
 */
package com.dorvinia.audio.player.remote;

import android.media.AudioManager;

/**
 * Registers the player's remote control with the system's audio manager.
 */
@SuppressWarnings("deprecation")
public class MediaButtonHelper {

    public static void registerRemoteControl(AudioManager audioManager, RemoteControl control) {
        audioManager.registerRemoteControlClient(control.getClient());
    }

    public static void unregisterRemoteControl(AudioManager audioManager, RemoteControl control) {
        audioManager.unregisterRemoteControlClient(control.getClient());
    }
}
