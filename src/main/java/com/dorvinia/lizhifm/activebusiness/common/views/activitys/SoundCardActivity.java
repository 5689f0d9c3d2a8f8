/*
 * Runs a two-tap voice test. The first tap on the round button checks the microphone, loads the
 * native encoder, sets recording and starts a worker thread that runs record(). The second tap
 * clears recording, which ends the loop. The worker then posts the result back to the UI thread,
 * which either shows an error or sends an UploadVoiceTestScene with the file path and length in
 * seconds. The volatile recording flag is the only state shared between the two threads; onDestroy
 * and onCloseClick also clear it so the worker stops.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.utils.MicrophoneChecker;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.UploadVoiceTestScene;
import com.dorvinia.lizhifm.activebusiness.common.views.widget.MorphingView;
import com.dorvinia.lizhifm.activebusiness.common.views.widget.SoundCardView;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.record.recordutilities.JNIAACEncode;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NativeLibLoader;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Voice test (sound card): the first tap on the round button records the voice (microphone, then
 * the native AAC encoder), the second stops it and uploads the recording (op 7170).
 */
public class SoundCardActivity extends BaseActivity {

    /**
     * Used for AudioRecord, for the encoder, and as the divisor that turns the sample count into
     * seconds.
     */
    private static final int SAMPLE_RATE = 44100;
    /**
     * Bits per second passed to the encoder's init.
     */
    private static final int BIT_RATE = 64000;

    SVGAImageView mBackgroundSVGA;
    SoundCardView mSoundCardView;
    MorphingView mBottomRoundView;
    IconFontTextView mIcIdentification;
    TextView mTvIdentification;
    ImageView mIvTitle;
    TextView mTvSkip;
    IconFontTextView mTvClose;

    /**
     * Written on the UI thread and read by the worker loop; volatile so the loop sees the clear
     * and exits.
     */
    private volatile boolean recording;
    /**
     * One fixed cache path, so each recording overwrites the last.
     */
    private File voiceFile;

    public static Intent intentFor(Context context) {
        return new Intent(context, SoundCardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_card);
        ButterKnife.bind(this);
        voiceFile = new File(getCacheDir(), "voice_test.aac");
    }

    void onIdentificationClick() {
        // Second tap: clearing the flag lets the worker leave its loop, flush, and post the
        // upload; no new thread is started.
        if (recording) {
            recording = false;
            return;
        }
        if (!MicrophoneChecker.canRecordAudio(this)) {
            mTvIdentification.setText(R.string.sound_card_no_microphone);
            return;
        }
        try {
            // Loading can throw UnsatisfiedLinkError rather than an Exception, hence the catch of
            // Throwable.
            NativeLibLoader.loadLibrary("encoder");
        } catch (Throwable e) {
            LogUtils.error(e);
            mTvIdentification.setText(R.string.sound_card_record_unavailable);
            return;
        }
        // Set before the thread starts so the worker's first loop check already sees true.
        recording = true;
        mTvIdentification.setText(R.string.sound_card_recording);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks on the worker until the flag is cleared or recording fails.
                final int seconds = record();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // -1 is record()'s failure result.
                        if (seconds < 0) {
                            mTvIdentification.setText(R.string.sound_card_record_unavailable);
                        } else {
                            mTvIdentification.setText(R.string.sound_card_uploading);
                            LizhiCore.getNetCore().send(new UploadVoiceTestScene(voiceFile.getAbsolutePath(), seconds));
                        }
                    }
                });
            }
        }, "SoundCardRecord").start();
    }

    /**
     * Records mono PCM and encodes it to voiceFile until recording is cleared; returns the
     * length in seconds, or -1 on failure.
     */
    private int record() {
        // If this returns a negative error code, the AudioRecord constructor below throws
        // IllegalArgumentException. That is caught as a RuntimeException and record() returns -1.
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        JNIAACEncode encoder = new JNIAACEncode();
        // Stays 0 until the encoder is inited, so the finally block skips destroy when init never
        // ran.
        long handle = 0;
        long frames = 0;
        try {
            // Opened outside the inner try: if opening fails, nothing has been created that the
            // finally block would need to release.
            FileOutputStream out = new FileOutputStream(voiceFile);
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBuffer);
                handle = encoder.init(SAMPLE_RATE, 1, BIT_RATE, new int[]{1});
                audioRecord.startRecording();
                // 2048 mono 16-bit samples per read, about 46 ms at 44100 Hz.
                short[] buffer = new short[2048];
                while (recording) {
                    // Returns the number of shorts read, or a negative error code; negative reads
                    // are skipped and the loop keeps polling the flag.
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        // Counts samples; with one channel each sample is one frame.
                        frames += read;
                        byte[] data = encoder.encode(handle, buffer, read);
                        if (data != null) {
                            out.write(data);
                        }
                    }
                }
                // Writes the encoder's remaining buffered output once the loop ends.
                byte[] rest = encoder.flush(handle);
                if (rest != null) {
                    out.write(rest);
                }
            } finally {
                // Runs on success and on failure, in this order: close the file, free the encoder
                // if it was inited, release the recorder if it was created.
                out.close();
                if (handle != 0) {
                    encoder.destroy(handle);
                }
                if (audioRecord != null) {
                    audioRecord.release();
                }
            }
        } catch (IOException | RuntimeException | UnsatisfiedLinkError e) {
            LogUtils.error(e);
            // Cleared so the next tap starts a new recording instead of only stopping.
            recording = false;
            return -1;
        }
        // Integer division truncates. For example, 100000 samples / 44100 gives 2 seconds, and a
        // recording under one second reports 0.
        return (int) (frames / SAMPLE_RATE);
    }

    @Override
    protected void onDestroy() {
        // Stops the worker loop when the screen goes away.
        recording = false;
        super.onDestroy();
    }

    void onSkipClick() {
        // Finishes without clearing the flag here; onDestroy clears it afterwards.
        finish();
    }

    void onCloseClick() {
        // Stops the recording before finishing.
        recording = false;
        finish();
    }
}
