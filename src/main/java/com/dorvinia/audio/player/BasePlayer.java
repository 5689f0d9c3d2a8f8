/*
 * Base class for the players. It is a Thread that owns a decoder, created in the constructor, and
 * a volatile state. It hands every event to one EventListener by posting it to the main looper, so
 * listener calls run on the main thread in the order they were posted. setPlayerState both stores
 * the state and posts a type-0 event that carries it. Subclasses supply buffering, seeking,
 * starting and pausing, and the decoder's completion callback is routed to their
 * onCompletionLogic.
 */
package com.dorvinia.audio.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A player on its own thread: holds the decoder, the state (0 playing, 1 paused, 2 stopped,
 * 3 idle, 4 starting, 5 buffering) and posts its events to the listener on the main thread.
 */
abstract class BasePlayer extends Thread {

    protected Context context;
    protected String tag;
    /**
     * Request headers for the stream. User-Agent is added only when a non-empty one is passed in.
     */
    protected final Map<String, String> headers = new HashMap<>();
    protected float speed = 1.0f;
    protected int seekPos;
    protected boolean playing;
    /**
     * The last error type passed to reportError. The detail code is only logged, not stored.
     */
    protected int errorCode;
    protected ILizhiMediaPlayer mediaPlayer;
    protected final int retryCount;

    private final EventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 3 (idle). It is volatile so that a state written on the player's thread is seen by
     * callers on other threads, such as AudioManager on the main thread.
     */
    private volatile int playerState = 3;

    BasePlayer(Context context, String userAgent, String url, int streamType, int retryCount,
               EventListener listener) {
        super("player-" + url);
        this.context = context;
        // The tag defaults to the URL until the owner sets its own.
        this.tag = url;
        this.retryCount = retryCount;
        this.listener = listener;
        if (!StringUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        // A negative stream type falls back to STREAM_MUSIC.
        mediaPlayer = new LizhiMediaPlayer(streamType < 0 ? android.media.AudioManager.STREAM_MUSIC : streamType);
        mediaPlayer.setOnCompletionListener(new ILizhiMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ILizhiMediaPlayer player) {
                onCompletionLogic(player);
            }
        });
    }

    protected void postEvent(final int type, final int arg, final Object obj) {
        // With no listener, events are discarded rather than held for later.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayerEvent(BasePlayer.this, type, arg, obj);
            }
        });
    }

    public int getPlayerState() {
        return playerState;
    }

    protected void setPlayerState(int state) {
        playerState = state;
        // The state is stored before the event is posted, so getPlayerState already returns the
        // new value when the listener runs.
        postEvent(0, state, null);
    }

    /**
     * Keeps the error type that the next error event carries; code is the detail (HTTP code, ...).
     */
    protected void reportError(int type, long code) {
        errorCode = type;
        LogUtils.error("player error type = %s, code = %s, tag = %s", type, code, tag);
    }

    /**
     * The decoder's position in milliseconds; 0 when it has none.
     */
    protected long getPlayPosition() {
        try {
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    protected void startPlayback(boolean doPlay) {
        if (doPlay && mediaPlayer != null) {
            // start is skipped when the decoder is already playing, but markPlaying runs in both
            // cases.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            markPlaying();
        }
    }

    protected void stopPlayer() {
        LogUtils.debug("player stop tag = %s", tag);
    }

    public abstract boolean canPlay();

    protected abstract long getBufferedSize();

    protected abstract long seekTo(int seekToPos);

    protected abstract void onCompletionLogic(ILizhiMediaPlayer player);

    protected abstract boolean isActive();

    protected abstract long getTotalSize();

    protected abstract long getCurrentTime();

    protected abstract long getDuration();

    protected abstract boolean startPlayer();

    protected abstract void pausePlayer();

    protected abstract void handlePlay();

    protected abstract void markPlaying();

    protected abstract void resumePlay();
}
