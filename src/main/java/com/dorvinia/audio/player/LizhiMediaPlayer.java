/*
 * A thin adapter that passes each call of the decoder interface straight to one Android
 * MediaPlayer created with the object. The MediaPlayer's own order rules (set the source, prepare,
 * then start) therefore apply unchanged. The completion callback is rewrapped so that listeners
 * receive this adapter instead of the MediaPlayer.
 */
package com.dorvinia.audio.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

/**
 * ILizhiMediaPlayer on Android's MediaPlayer.
 */
class LizhiMediaPlayer implements ILizhiMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();

    @SuppressWarnings("deprecation")
    LizhiMediaPlayer(int streamType) {
        // The stream type is set at construction, before any data source, because MediaPlayer only
        // takes it before prepare.
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The wrapped MediaPlayer argument is replaced with this adapter, so listeners
                // only ever see the interface type.
                listener.onCompletion(LizhiMediaPlayer.this);
            }
        });
    }

    @Override
    public void setDataSource(String path, long totalSize) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepare() throws IOException {
        player.prepare();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    /**
     * Speed changes need Android 6.
     */
    @Override
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On versions below Android 6 the call does nothing, and the speed passed in is not
            // kept here.
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setVolume(float volume) {
        // The same volume is applied to the left and right channels.
        player.setVolume(volume, volume);
    }
}
