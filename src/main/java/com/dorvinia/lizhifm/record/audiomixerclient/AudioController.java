package com.dorvinia.lizhifm.record.audiomixerclient;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * The recording session's shared state that its receivers (RecordEngine) and filters
 * (SoundConsoleFilter, SoundTouchFilter) read: headset or speaker mode, whether recording runs,
 * and the listener that gets volume and save notices.
 */
public class AudioController {

    /** How a receiver takes the mixed data. */
    public enum ReceiverMode {
        MIXMODE,
        SINGLEMODE
    }

    /** Channel layout a filter takes and gives. */
    public enum FilterIODataType {
        MONO2MONO,
        MONO2STEREO,
        STEREO2STEREO
    }

    /** Whether the voice is recorded through a headset or the speaker's microphone. */
    public enum RecordMode {
        HEADSETMODE,
        SPEAKERMODE
    }

    /** Takes each source's data block; sources are numbered (1 is the microphone). */
    public interface ReceiverAction {
        ReceiverMode getReceiverMode();

        void setupWithAudioController(int sourceId);

        void tearDown(int sourceId);

        void receiveData(int sampleCount, short[] data, int sourceId);
    }

    /** Works on a data block, in place or into a second buffer. */
    public interface FilterAction {
        void renderFilterData(int count, short[] sourceBuffer, short[] dstBuffer);

        void renderFilterData(int count, short[] sourceBuffer);

        FilterIODataType getFilterIOdataType();
    }

    public RecordMode mRecordMode = RecordMode.SPEAKERMODE;
    public boolean mIsRecording;
    public AudioRecordListener mRecordListener;

    /**
     * True while a wired headset is plugged in.
     */
    @SuppressWarnings("deprecation")
    public boolean isHeadsetConnected() {
        android.media.AudioManager audioManager = (android.media.AudioManager) AppContext.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }
}
