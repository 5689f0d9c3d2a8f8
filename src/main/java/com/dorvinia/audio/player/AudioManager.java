/*
 * Keeps a single current OnlinePlayer, builds a fresh one for each play call, and forwards control
 * calls to it while it exists. Each forwarding method does nothing, or returns 0 or false, when no
 * player is set. Speed and the network alert are also stored on the manager, so a player created
 * later starts with them. Player events reach onPlayerEvent on the main thread, and only those
 * whose source is the current player go on to the EventHandleListener. Because reset() clears the
 * field before stopping the old player, that old player's late events are dropped.
 */
package com.dorvinia.audio.player;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * Runs one player at a time for StreamingMediaPlayer and turns its events into
 * EventHandleListener calls. Events of a player that was already replaced are dropped.
 */
class AudioManager implements EventListener {

    /** What StreamingMediaPlayer hears of the running player. */
    interface EventHandleListener {
        void onStateChanged(int state, long position);

        void onError(int whatError);

        void onPlayCompleted();

        void onBuffering(float percentage);
    }

    private static final String USER_AGENT = "LizhiFM-Player";
    private static final int RETRY_COUNT = 3;
    private static final int CONNECT_TIMEOUT = 15000;

    /**
     * Created lazily under the class lock in getInstance and never replaced after that.
     */
    private static AudioManager instance;

    /**
     * Null before the first play and after reset. onPlayerEvent compares each event's source to
     * this reference, so only this player's events get through.
     */
    private OnlinePlayer player;
    private EventHandleListener eventHandleListener;
    private INetworkAlert networkAlert;
    /**
     * Kept across players. play copies it into every new player, so a speed set while nothing is
     * playing applies to the next player.
     */
    private float speed = 1.0f;

    static synchronized AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    void setEventHandleListener(EventHandleListener listener) {
        eventHandleListener = listener;
    }

    /**
     * Starts playing url from position (ms), replacing any running player.
     */
    void play(String tag, String url, int position, boolean autoPlay, int playType, int playFlag) {
        // The previous player is detached and stopped first, so its queued events fail the source
        // check in onPlayerEvent.
        reset();
        OnlinePlayer newPlayer = new OnlinePlayer(AppContext.getContext(), USER_AGENT, url,
                android.media.AudioManager.STREAM_MUSIC, this, RETRY_COUNT, true, CONNECT_TIMEOUT);
        newPlayer.tag = tag;
        newPlayer.seekPos = position;
        newPlayer.speed = speed;
        newPlayer.setNetworkAlert(networkAlert);
        // Set before startPlayer, so any event the new player posts while it starts is matched
        // against it rather than dropped.
        player = newPlayer;
        newPlayer.startPlayer();
    }

    boolean isPlaying() {
        // State 0 means playing. Every other state, and having no player, reads as not playing.
        return player != null && player.getPlayerState() == 0;
    }

    void stop() {
        if (player != null) {
            player.stopPlayer();
        }
    }

    void reset() {
        if (player != null) {
            OnlinePlayer old = player;
            player = null;
            // State 2 means stopped, so a player that has already stopped is not stopped a second
            // time.
            if (old.getPlayerState() != 2) {
                old.stopPlayer();
            }
        }
    }

    void pause() {
        if (player != null) {
            player.pausePlayer();
        }
    }

    void resume() {
        if (player != null) {
            player.resumePlay();
        }
    }

    void seekTo(long position) {
        if (player != null) {
            player.seekTo((int) position);
        }
    }

    void setVolume(float volume) {
        if (player != null && player.mediaPlayer != null) {
            player.mediaPlayer.setVolume(volume);
        }
    }

    void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.speed = speed;
            // The decoder is changed at once only while the player reports itself active.
            // Otherwise only the player's speed field is updated.
            if (player.mediaPlayer != null && player.isActive()) {
                player.mediaPlayer.setSpeed(speed);
            }
        }
    }

    long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    long getCurrentPosition() {
        return player != null ? player.getCurrentTime() : 0;
    }

    long getTotalSize() {
        return player != null ? player.getTotalSize() : 0;
    }

    long getBufferedSize() {
        return player != null ? player.getBufferedSize() : 0;
    }

    boolean hasBufferToPlay() {
        return player != null && player.canPlay();
    }

    void setNetworkAlert(INetworkAlert alert) {
        networkAlert = alert;
        if (player != null) {
            player.setNetworkAlert(alert);
        }
    }

    @Override
    public void onPlayerEvent(BasePlayer source, int type, int arg, Object obj) {
        // Events are compared by reference with the current player, so a replaced player is
        // ignored. Everything is also dropped while no listener is set.
        if (source != player || eventHandleListener == null) {
            return;
        }
        switch (type) {
            case 0:
                // The position is read from the source when the event runs on the main thread, not
                // when the event was posted.
                eventHandleListener.onStateChanged(arg, source.getCurrentTime());
                break;
            case 1:
                eventHandleListener.onPlayCompleted();
                break;
            case 2:
                eventHandleListener.onError(arg);
                break;
            case 14:
                // A payload that is not a Float is reported as 0.
                eventHandleListener.onBuffering(obj instanceof Float ? (Float) obj : 0f);
                break;
            default:
                break;
        }
    }
}
