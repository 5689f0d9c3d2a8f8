/*
 * Keeps the listener side's live state in one process-wide instance and drives LivePlayerService.
 * startPlay always starts the service. It then plays at once if a player is already known;
 * otherwise it stores the room and URL as pending and binds once, and onServiceConnected plays the
 * pending stream and clears it. The service's player also registers itself through setLivePlayer.
 * stopPlay reverses each step: it stops playback, unbinds, forgets the player and stops the
 * service.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorvinia.lizhifm.livebusiness.liveplayer.services.LivePlayerService;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * The listener side's live state: which room is played (its id, anchor and state) and the player
 * of LivePlayerService, started and bound when a room is played.
 */
public class LivePlayerHelper {

    private static final LivePlayerHelper instance = new LivePlayerHelper();

    private long liveId;
    private long anchorId;
    /**
     * Only stored and returned here; this class never reads it.
     */
    private int liveState;
    private LivePlayer livePlayer;
    /**
     * A player built on the application context, handed out by getLivePlayer until the service's
     * player is known.
     */
    private LivePlayer idlePlayer;
    /**
     * True once bindService has succeeded, so startPlay binds at most once until stopPlay unbinds.
     */
    private boolean bound;
    private long pendingLiveId;
    /**
     * The stream waiting for the binding. onServiceConnected plays it and then sets it to null, so
     * it plays only once.
     */
    private String pendingUrl;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast straight to LivePlayer, which holds only because the service runs
            // in this process.
            livePlayer = (LivePlayer) service;
            if (pendingUrl != null) {
                livePlayer.play(pendingLiveId, pendingUrl);
                pendingUrl = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            livePlayer = null;
        }
    };

    public static LivePlayerHelper getInstance() {
        return instance;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    /** The service's player; before the service runs, an idle one that plays nothing. */
    public synchronized LivePlayer getLivePlayer() {
        if (livePlayer != null) {
            return livePlayer;
        }
        if (idlePlayer == null) {
            // A non-service context means this player registers no receivers and never changes the
            // notification.
            idlePlayer = new LivePlayer(AppContext.getContext());
        }
        return idlePlayer;
    }

    /**
     * Called by LivePlayer itself: with this when built in the service, and with null on release.
     */
    synchronized void setLivePlayer(LivePlayer player) {
        livePlayer = player;
    }

    public boolean isPlaying() {
        // Ignores the idle player, so this is false until the service's player is known.
        return livePlayer != null && livePlayer.isPlay();
    }

    /** Starts LivePlayerService (so play goes on in the background) and plays a room's stream. */
    public void startPlay(Context context, long liveId, String url) {
        this.liveId = liveId;
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, LivePlayerService.class);
        // The service is started as well as bound, so it outlives the unbinding of any one screen.
        app.startService(intent);
        if (livePlayer != null) {
            livePlayer.play(liveId, url);
            return;
        }
        pendingLiveId = liveId;
        pendingUrl = url;
        // If a bind is already pending, only the pending room and URL are updated, and the newer
        // ones win when it connects.
        if (!bound) {
            bound = app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /** Stops playing and the service. */
    public void stopPlay(Context context) {
        Context app = context.getApplicationContext();
        if (livePlayer != null) {
            // false keeps the player from stopping its service itself; the service is stopped
            // below instead.
            livePlayer.destroyLivePlayer(false);
        }
        if (bound) {
            app.unbindService(connection);
            bound = false;
        }
        // Forgets the player even if no disconnect callback arrives, so the next startPlay binds
        // again.
        livePlayer = null;
        app.stopService(new Intent(app, LivePlayerService.class));
    }
}
