/*
 * Wraps one RemoteControlClient built from the media-button PendingIntent, with play/pause, next
 * and previous enabled. Playback state and metadata are pushed through it. MetadataEditor chains
 * put calls on the client's editor, and none of them take effect until apply is called.
 */
package com.dorvinia.audio.player.remote;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

/**
 * The lock-screen and headset controls of the player, on Android's RemoteControlClient.
 */
@SuppressWarnings("deprecation")
public class RemoteControl {

    private final RemoteControlClient client;

    public RemoteControl(PendingIntent mediaButtonIntent) {
        client = new RemoteControlClient(mediaButtonIntent);
        client.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
    }

    /**
     * Package-private, so code outside the package reaches the client only through this class and
     * MediaButtonHelper.
     */
    RemoteControlClient getClient() {
        return client;
    }

    public void setPlaybackState(int state) {
        client.setPlaybackState(state);
    }

    /**
     * With startEmpty true, earlier metadata is cleared. With false, edits start from the values
     * already set.
     */
    public MetadataEditor editMetadata(boolean startEmpty) {
        return new MetadataEditor(client.editMetadata(startEmpty));
    }

    /** Title, artist, duration and artwork shown with the controls. */
    public static class MetadataEditor {
        private final RemoteControlClient.MetadataEditor editor;

        MetadataEditor(RemoteControlClient.MetadataEditor editor) {
            this.editor = editor;
        }

        /**
         * Returns this editor so that calls can be chained, ending with apply.
         */
        public MetadataEditor putString(int key, String value) {
            editor.putString(key, value);
            return this;
        }

        public MetadataEditor putLong(int key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public MetadataEditor putBitmap(int key, Bitmap bitmap) {
            editor.putBitmap(key, bitmap);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
