package com.dorvinia.audio.player;

import java.io.IOException;

/**
 * The decoder a player drives: a media file is set, prepared, then started, paused and sought.
 */
public interface ILizhiMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(ILizhiMediaPlayer player);
    }

    void setOnCompletionListener(OnCompletionListener listener);

    /**
     * path is the (partly downloaded) file; totalSize its full length in bytes.
     */
    void setDataSource(String path, long totalSize) throws IOException;

    void prepare() throws IOException;

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    void seekTo(int msec);

    int getCurrentPosition();

    int getDuration();

    void setSpeed(float speed);

    void setVolume(float volume);
}
