/*
 * Java side of a native media player: initMediaPlayer returns a long handle, and every other
 * native method takes that handle as nativeContext, so play, pause, seek, speed, volume and
 * release all act on the player it names. The three public callback methods pass playback
 * progress, completion and errors to the single registered OnPlayerListener. When no listener is
 * set they drop the event. Before passing an error on, onPlayerError turns the raw error bytes
 * into a string.
 */
package com.dorvinia.lizhifm.mediaplayer;

import android.util.Log;

public class MediaDecoder {

    private OnPlayerListener mOnPlayerListener;

    public interface OnPlayerListener {

        void updatePlayTimeCallBack(long currentTime, long totalTime);

        void playFinishCallBack(boolean isFinish);

        void onPlayerError(int errLevel, int errCode, String strErrDetail);
    }

    public native long initMediaPlayer(String fileName, long MFCContext);

    public native void pauseMediaPlay(long nativeContext);

    public native void stopMediaPlay(long nativeContext);

    public native boolean startMediaPlay(long nativeContext);

    public native boolean isMediaPlaying(long nativeContext);

    public native void seekMediaPlayer(long nativeContext, long time);

    public native long getMediaDuration(long nativeContext);

    public native long getMediaPosition(long nativeContext);

    public native void setMediaSpeed(long nativeContext, float speed);

    public native void releaseMediaPlay(long nativeContext);

    public native void setMediaVolume(long nativeContext, float volume);

    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        mOnPlayerListener = onPlayerListener;
    }

    public void playFinishCallBack(boolean isFinish) {
        if (mOnPlayerListener != null) {
            mOnPlayerListener.playFinishCallBack(isFinish);
        }
    }

    public void updatePlayTimeCallBack(long currentTime, long totalTime) {
        if (mOnPlayerListener != null) {
            mOnPlayerListener.updatePlayTimeCallBack(currentTime, totalTime);
        }
    }

    public void onPlayerError(int errLevel, int errCode, byte[] errDetail) {
        String strLog = null;
        if (errDetail != null && errDetail.length >= 0) {
            strLog = new String(errDetail);
            // Keeps only the text before the first NUL, so the bytes of "open failed\0\0" become
            // "open failed", and text with no NUL is kept whole; when errDetail is null, strLog
            // stays null and the listener receives null.
            strLog = strLog.indexOf("\0") >= 0 ? strLog.subSequence(0,strLog.indexOf("\0")).toString() : strLog;
            Log.e("MediaDecoder", "MY_initMediaPlayer onPlayerError strLog = " + strLog);
        }
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onPlayerError(errLevel, errCode, strLog);
        }
    }
}
