/*
 * Native bindings for voice and music processing, noise reduction and volume, all working on the
 * handle returned by init. onVolumeChanged forwards volume reports to whichever of the two
 * listeners are set.
 */
package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class JNIAudioProcess {

    /**
     * The two listeners are set independently, and either one may be null.
     */
    private AudioRecordListener mListener;

    private LiveBroadcastEngine.LiveBroadcastAudioListener mLiveLinkAudioListener;

    public void setListener(AudioRecordListener listener) {
        mListener = listener;
    }

    public void setAudioVolumeListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
        mLiveLinkAudioListener = listener;
    }

    public enum LZRecordVoiceType {
        /**
         * 原声
         */
        Default,
        /**
         * 男声
         */
        DEEPMAN,
        /**
         * 女声
         */
        WARMWOMAN

    }

    // 0.构造函数
    public native long init(int iInSampleRate, int iOutSampleRate, int iMaxInputSampleCount, float fMusicGain, float fVoiceGain, float fokGain, boolean useNS, boolean bSpeaker);

    // 1.重新设置降噪接口
    public native void resetDenoise(long pHandle, int iSampleRate, int nSampleCount);


    // 淡入淡出拷贝与保存

    public native void fadeStCopy(long pDst, long pSrc, int nRate);

    public native void fadeStSave(long pDst);

    public native float getHeadsetChangeVolume(long pHandle, int bRate);
    // 2.设置声音大小

    public native void setMusicVolume(long pHandle, float fGain, int nbRate, boolean bSpeaker);

     // 3.处理数据


    public native void doProcessing(long pHandle, short[] aiVoice, int nSampleCount, int bRate, boolean bSpeaker);

    // 4.人声变声处理
    public native void doVoiceProcessing(long pHandle, short[] aiVoice, int nSampleCount, boolean bMale, int voiceType);

    // 5.录音缓冲状态
    public native void recFiFoStatus(long pHandle, float fRecFiFoSize, boolean bAudioThreadStatus, int bRate);

    // 6.强制刷新
    public native void nsFlush(long pHandle, int bRate);
     // 7.获得当前音量大小
    public native float getCurrentVolume(long pHandle);

    //销毁音频算法
    public native void destroy(long pHandle, int nRate);

    /**
     * Both listeners may be called; the broadcast listener gets only vol, not micVol.
     */
    public void onVolumeChanged(float vol, float micVol) {
        LogUtils.debug("JNIAudioProcess onVolumeChanged volume = " + vol);
        if (mListener != null) {
            mListener.onVolumeChanged(vol, micVol);
        }
        if (mLiveLinkAudioListener != null) {
            mLiveLinkAudioListener.onAudioVolumeChanged(vol);
        }
    }


}
