/*
 * Probes whether the microphone can record by opening a 44.1 kHz stereo 16-bit AudioRecord,
 * starting it and checking its recording state. The recorder is released before the method returns
 * either true or false, so the probe keeps no audio resource.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * @Description 麦克风检测工具类
 */
public class MicrophoneChecker {

    /**
     * Returns true only when startRecording leaves the recorder in RECORDSTATE_RECORDING.
     * Exceptions from the constructor or from startRecording are logged and give false.
     */
    public static boolean canRecordAudio(Context context) {
        // The minimum buffer size for the same format is passed to the constructor. If it is a
        // negative error code, the constructor throws, and the catch below turns that into false.
        int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
            audioRecord.startRecording();
            if (audioRecord == null) {
                return false;
            }
        } catch (Exception e) {
            LogUtils.error(e);
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
        boolean isRecordable;
        int recordingState = audioRecord.getRecordingState();
        // startRecording can return without throwing yet leave the recorder stopped, so the state
        // itself decides the result.
        if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            isRecordable = false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            isRecordable = true;
        }
        return isRecordable;
    }
}
