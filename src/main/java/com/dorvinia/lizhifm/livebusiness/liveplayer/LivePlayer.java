/*
 * Wraps one MediaPlayer at a time, plus a small state machine whose changes drive the service's
 * foreground notification. play always tears down the previous MediaPlayer, then prepares the new
 * stream asynchronously. Success moves the state to PLAYING in onPrepared, and a failure moves it
 * to ERROR through the error listener or the catch. Every state change goes through setState,
 * which calls updateState, so the service is foregrounded only in PREPARING or PLAYING. Only when
 * built inside a Service does it register with LivePlayerHelper and listen for headset and call
 * changes; release undoes each of those.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhifm.livebusiness.common.base.listeners.HeadsetPlugReceiver;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.PhoneCallStateListener;
import com.dorvinia.lizhifm.livebusiness.liveplayer.notification.LiveNotification;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.IOException;

/**
 * Plays a live room's stream with the device's media player, inside LivePlayerService (a local
 * binder: the service and the room share the process). While it plays, its service is in the
 * foreground with the live notification; unplugging the headset or a phone call stops it.
 */
public class LivePlayer extends Binder {

    /**
     * States. Only PREPARING and PLAYING count as playing, both for isPlay and for the
     * notification.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_ERROR = 4;
    /**
     * The foreground notification's id, used for every startForeground call here.
     */
    public static final int NOTIFICATION_ID = 19081;

    private final Context context;
    private final HeadsetPlugReceiver headsetPlugReceiver = new HeadsetPlugReceiver();
    /**
     * Set only when built inside a Service, and null otherwise.
     */
    private final PhoneStateListener phoneListener;
    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private long liveId;
    /**
     * The last stream asked for, kept so resumePlay can start it again.
     */
    private String url;

    public LivePlayer(Context context) {
        this.context = context;
        PhoneStateListener listener = null;
        // A non-service context gets a player with no receivers, no call listener and no
        // foreground handling.
        if (context instanceof Service) {
            LivePlayerHelper.getInstance().setLivePlayer(this);
            // Reads the current headset state before registering, so the receiver starts from the
            // right state.
            headsetPlugReceiver.updateHeadsetState();
            context.registerReceiver(headsetPlugReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
            listener = new PhoneCallStateListener();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
        phoneListener = listener;
    }

    public IBinder asBinder() {
        return this;
    }

    public int getState() {
        return state;
    }

    public long getLiveId() {
        return liveId;
    }

    public boolean isPlay() {
        return state == STATE_PREPARING || state == STATE_PLAYING;
    }

    /** Plays a room's stream; a stream the player cannot open ends in STATE_ERROR. */
    public void play(long liveId, String url) {
        // Any earlier stream is stopped and released first, so at most one MediaPlayer is ever
        // open.
        stopMedia();
        this.liveId = liveId;
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once async preparation finishes, which is when the state
                // becomes PLAYING.
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call a
                // completion listener. The player is released and the state set to ERROR, which
                // drops the notification.
                stopMedia();
                setState(STATE_ERROR);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // PREPARING is set after prepareAsync returns, so an exception from setDataSource
            // skips straight to ERROR.
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            LogUtils.error(e);
            stopMedia();
            setState(STATE_ERROR);
        }
    }

    /** Plays the last room again. */
    public void resumePlay() {
        // Does nothing if play was never called.
        if (url != null) {
            play(liveId, url);
        }
    }

    /** Stops playing; with stopService the service is stopped too. */
    public void destroyLivePlayer(boolean stopService) {
        stopMedia();
        // STOPPED takes the service out of the foreground and removes the notification.
        setState(STATE_STOPPED);
        if (stopService && context instanceof Service) {
            ((Service) context).stopSelf();
        }
    }

    /**
     * Shows or removes the live notification for a state: the service is in the foreground only
     * while a room plays.
     */
    public void updateState(int state) throws RemoteException {
        if (!(context instanceof Service)) {
            return;
        }
        Service service = (Service) context;
        // Other states, ERROR included, call stopForeground(true), which also removes the
        // notification.
        if (state == STATE_PREPARING || state == STATE_PLAYING) {
            service.startForeground(NOTIFICATION_ID, LiveNotification.getNotification(service));
        } else {
            service.stopForeground(true);
        }
    }

    public void release() {
        stopMedia();
        // Set directly rather than through setState, so this does not touch the notification.
        state = STATE_IDLE;
        if (context instanceof Service) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
                // registered; that case is ignored.
                context.unregisterReceiver(headsetPlugReceiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && phoneListener != null) {
                tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
            // Clears the helper's reference so it no longer hands out this released player.
            LivePlayerHelper.getInstance().setLivePlayer(null);
        }
    }

    private void setState(int newState) {
        state = newState;
        try {
            // updateState declares RemoteException, so it is caught and logged here.
            updateState(newState);
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
    }

    private void stopMedia() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException on a player that has not reached a startable
                // state, e.g. one still preparing. release still runs after it.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
