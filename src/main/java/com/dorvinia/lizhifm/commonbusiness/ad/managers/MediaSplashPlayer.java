/*
 * Plays a video file on a SurfaceView, starting it only once two separate events have both
 * happened: the player has been prepared and the surface has been created. play checks the file,
 * releases any earlier player, sizes the surface and starts asynchronous preparation. onPrepared
 * and surfaceCreated each set their own flag and call startIfReady, which starts playback when
 * both flags hold. The prepared, started, paused and pausedPosition fields describe the current
 * player, and release resets them. surfaceReady follows the surface alone. When the surface is
 * destroyed, playback pauses and the display is detached; when it is created again, the display is
 * reattached and playback resumes.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.managers;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;

/**
 * Plays a downloaded splash video on a SurfaceView. The video starts once both the surface exists
 * and the player is prepared; the listener hears when it starts. The owner pauses, resumes and
 * releases it with its activity.
 */
public class MediaSplashPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    public interface OnMediaSplashPlayListener {
        /** The video has started playing. */
        void onPlayerStart();
    }

    private Activity activity;
    private SurfaceView surfaceView;
    private OnMediaSplashPlayListener listener;
    private MediaPlayer player;
    private String videoPath;
    /**
     * Set only by the surface callbacks and not reset by release, because it describes the surface
     * rather than the player.
     */
    private boolean surfaceReady;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    /**
     * Position in milliseconds, saved by pause and applied again by resume through seekTo.
     */
    private int pausedPosition;

    public MediaSplashPlayer(Activity activity, SurfaceView surfaceView, OnMediaSplashPlayListener listener) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.listener = listener;
        if (surfaceView != null) {
            // Registered at construction, so surfaceCreated can arrive before play; surfaceReady
            // then holds until a prepared player exists.
            surfaceView.getHolder().addCallback(this);
        }
    }

    /**
     * Plays the video file at path. videoAspect is the video's width over its height; the surface
     * keeps its width and takes the matching height. A missing file plays nothing.
     */
    public void play(String path, float videoAspect) {
        if (path == null || !new File(path).isFile() || surfaceView == null) {
            LogUtils.warn("MediaSplashPlayer no video file at %s", path);
            return;
        }
        // Drops any earlier player and clears its flags, so a second play starts from scratch
        // instead of leaking the old MediaPlayer.
        release();
        videoPath = path;
        if (videoAspect > 0) {
            // Falls back to the screen width when the view has not been laid out yet and its width
            // is still 0. Example: width 1080 with videoAspect 0.5625 gives a height of 1080 /
            // 0.5625 = 1920.
            int width = surfaceView.getWidth() > 0 ? surfaceView.getWidth()
                    : activity.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            if (params != null) {
                params.height = (int) (width / videoAspect);
                surfaceView.setLayoutParams(params);
            }
        }
        surfaceView.setVisibility(View.VISIBLE);
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(path);
            // Returns at once; onPrepared is called later and hands over to startIfReady.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.error(e);
            // Leaves player null after a failed setup, so startIfReady never starts it.
            release();
        }
    }

    public void pause() {
        // The paused check keeps a second pause from overwriting the saved position.
        if (player != null && started && !paused) {
            try {
                pausedPosition = player.getCurrentPosition();
                player.pause();
                paused = true;
            } catch (IllegalStateException e) {
                LogUtils.error(e);
            }
        }
    }

    public void resume() {
        // Does nothing while the surface is gone; surfaceCreated calls resume again once a surface
        // exists.
        if (player != null && paused && surfaceReady) {
            try {
                player.seekTo(pausedPosition);
                player.start();
                paused = false;
            } catch (IllegalStateException e) {
                LogUtils.error(e);
            }
        }
    }

    public void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                LogUtils.error(e);
            }
            player = null;
        }
        // Runs even when there was no player, so every play begins from cleared flags.
        prepared = false;
        started = false;
        paused = false;
        pausedPosition = 0;
    }

    private void startIfReady() {
        // The started check stops onPlayerStart from firing twice when both onPrepared and
        // surfaceCreated arrive.
        if (player == null || !prepared || !surfaceReady || started) {
            return;
        }
        try {
            // The display is attached here rather than in play, because the holder's surface is
            // only usable after surfaceCreated.
            player.setDisplay(surfaceView.getHolder());
            player.start();
            started = true;
            LogUtils.info("MediaSplashPlayer started %s", videoPath);
            if (listener != null) {
                listener.onPlayerStart();
            }
        } catch (IllegalStateException e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        startIfReady();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.warn("MediaSplashPlayer error what=%s extra=%s", what, extra);
        release();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // A player that was already playing gets the new holder and resumes. A player that has not
        // started yet is left to startIfReady below.
        if (player != null && started) {
            player.setDisplay(holder);
            resume();
        }
        startIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null && started) {
            // Saves the position first, then detaches the surface that is being destroyed.
            pause();
            try {
                player.setDisplay(null);
            } catch (IllegalStateException e) {
                LogUtils.error(e);
            }
        }
    }
}
