/*
 * Mixes the audio of up to three registered sources into one stereo block and writes each mix to
 * the DataBuffer. A source is registered with setupWithAudioController and removed with tearDown.
 * Each receiveData call copies one source's block into that source's slot, silenced, faded or
 * passed through according to the record mode, the headset state and the recording state. The call
 * that completes the set of registered slots mixes them. It then updates the warmup and fade
 * state, writes the mix, and signals save state every 8192 frames and volume every 4096 frames
 * through the controller's listener.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomix.DataBuffer;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Arrays;

public class RecordEngine implements AudioController.ReceiverAction {
    /*******************************************************
     * Instance fields
     ******************************************************/
    private ChannelBuffer[] channels;
    /**
     * Scratch space for a shaped input block before it is copied into a channel buffer. It is
     * shared by all sources, so each use is finished before receiveData returns.
     */
    private short[] tempBuffer;
    /**
     * Holds the sum of all channels for the current round; it is cleared at the start of every mix
     * and reused in the next round.
     */
    private short[] mixBuffer;
    private DataBuffer dataBuffer;
    private AudioController.ReceiverMode receiverMode;
    /**
     * warmupCount rises by one per mixed round in speaker mode while recording, and stops once it
     * passes warmupLimit; while it is at or below the limit, the mic block is zeroed.
     */
    private int warmupLimit;
    public int warmupCount;
    /**
     * fadeCount counts the mic blocks already faded in and sets where applyGain's ramp starts; the
     * fade runs while it is below fadeLimit.
     */
    private int fadeLimit;
    public int fadeCount;
    /**
     * Number of complete rounds to discard; each one clears the ready flags without mixing,
     * writing or counting.
     */
    public int skipFrames;
    private int monoFrames;
    private int headsetFrames;
    /**
     * totalFrames adds up the mixed frames; stateSaveCounter and volumeCounter keep the remainder
     * toward the 8192-frame and 4096-frame notifications.
     */
    public long totalFrames;
    public long stateSaveCounter;
    private long volumeCounter;
    public FadeProcessor fadeProcessor;
    private AudioController audioController;

    /**
     * One source's latest block. ready marks that the block arrived in the current round, and
     * frameCount sets how much of buffer is mixed.
     */
    private class ChannelBuffer {
        public int sourceId;
        public int frameCount;
        public float gain;
        public boolean ready; // data ready
        public short[] buffer;

        public ChannelBuffer(int id, int frames) {
            this.gain = 1.0f;
            this.buffer = null;

            this.sourceId = id;
            this.buffer = new short[frames]; // stereo
            // Source 2 is mixed at 0.9; addScaled scales only when the gain is below 1, so the
            // other sources are added unscaled.
            if (id == 2) {
                this.gain = 0.9f;
            }
        }
    }

    /*******************************************************
     * Constructor
     ******************************************************/
    /**
     * Reads the record mode, recording state and listener from audioController and writes each
     * mix to dataBuffer. The work buffers hold a block of up to 2048 stereo frames, as the channel
     * buffers do.
     */
    public RecordEngine(AudioController audioController, DataBuffer dataBuffer) {
        this.audioController = audioController;
        this.dataBuffer = dataBuffer;
        this.receiverMode = AudioController.ReceiverMode.MIXMODE;
        this.channels = new ChannelBuffer[3];
        this.tempBuffer = new short[4096];
        this.mixBuffer = new short[4096];
        this.monoFrames = 2048;
        this.headsetFrames = 2048;
        this.fadeProcessor = new FadeProcessor();
    }

    /*******************************************************
     * Property access methods
     ******************************************************/
    @Override
    public AudioController.ReceiverMode getReceiverMode() {
        return receiverMode;
    }

    /*******************************************************
     * Override methods
     ******************************************************/
    // instance method
    @Override
    public void setupWithAudioController(int sourceId) {
        LogUtils.info("RecordEngine setupWithAudioController whth sourceID %d", sourceId);
        // A source that is already registered keeps its slot and buffer. A new one takes the first
        // free slot, and with all three slots full nothing is registered.
        ChannelBuffer channelBuffer = findChannel(sourceId);
        if (channelBuffer == null) { // add new one
            channelBuffer = new ChannelBuffer(sourceId, 4096);
            for (int i = 0; i < 3; ++i) {
                if (channels[i] == null) {
                    channels[i] = channelBuffer;
                    break;
                }
            }
        }
    }

    @Override
    public void tearDown(int sourceId) {
        // Frees only the first slot holding this id; an id that is not registered leaves
        // everything unchanged.
        for (int i = 0; i < 3; ++i) {
            if (channels[i] != null && channels[i].sourceId == sourceId) {
                channels[i] = null;
                break;
            }
        }
    }

    /**
     * Linear search over the slots; returns null when the id is not registered.
     */
    private ChannelBuffer findChannel(int sourceId) {
        ChannelBuffer channel = null;
        for (int i = 0; i < 3; ++i) {
            if (channels[i] != null && channels[i].sourceId == sourceId) {
                channel = channels[i];
                break;
            }
        }
        return channel;
    }

    @Override
    public void receiveData(int sampleCount, short[] data, int sourceId) {
        ChannelBuffer channelBuffer = findChannel(sourceId);
        // Data from an unregistered source is dropped, and it does not count toward a round.
        if (channelBuffer != null) {
            channelBuffer.frameCount = sampleCount; // save data size
            // two shorts per stereo frame
            int bytes = sampleCount * 2;
            // The headset case is checked first, so it applies whether or not recording is on. The
            // mic (source 1) passes through unchanged, and other sources go through fadeProcessor
            // with headsetFrames.
            if (audioController.mRecordMode == AudioController.RecordMode.HEADSETMODE || audioController.isHeadsetConnected()) {
                if (sourceId == 1) {
                    System.arraycopy(data, 0, channelBuffer.buffer, 0, bytes);
                } else {
                    fadeProcessor.process(headsetFrames, data, tempBuffer );
                    System.arraycopy(tempBuffer, 0, channelBuffer.buffer, 0, bytes);
                }
            } else if (audioController.mIsRecording) {
                if (sourceId == 1) {
                    // The mic stays at zero until warmupCount passes warmupLimit. After that it
                    // ramps in over fadeLimit blocks, and then it passes through unchanged.
                    if (warmupCount <= warmupLimit) {
                        // keep the mic silent while warming up
                        clearBuffer(tempBuffer);
                        System.arraycopy(tempBuffer, 0, channelBuffer.buffer, 0,
                                bytes);
                    } else if (fadeCount < fadeLimit) {
                        // warmed up, fade the mic in
                        applyGain(sampleCount, data, tempBuffer);
                        System.arraycopy(tempBuffer, 0, channelBuffer.buffer, 0,
                                bytes);
                        ++fadeCount;
                    } else { // no silence or fade at all
                        System.arraycopy(data, 0, channelBuffer.buffer, 0, bytes);
                    }
                } else {
                    // Other sources run through fadeProcessor in both branches, so the processor
                    // sees every block; after warmup its output is zeroed before the copy.
                    if (warmupCount <= warmupLimit) {
                        fadeProcessor.process(monoFrames, data, tempBuffer);
                        System.arraycopy(tempBuffer, 0, channelBuffer.buffer, 0,
                                bytes);
                    } else { // no more warmup, music is silenced now
                        fadeProcessor.process(monoFrames, data, tempBuffer);
                        clearBuffer(tempBuffer);
                        System.arraycopy(tempBuffer, 0, channelBuffer.buffer, 0,
                                bytes);
                    }
                }
            } else {
                if (sourceId == 1) {
                    System.arraycopy(data, 0, channelBuffer.buffer, 0, bytes);
                } else {
                    fadeProcessor.process(monoFrames, data, tempBuffer);
                    System.arraycopy(tempBuffer, 0, channelBuffer.buffer, 0,
                            bytes);
                }
            }

            // A round is mixed only on the call that makes every registered slot ready, so the
            // output advances once per complete set of source blocks.
            channelBuffer.ready = true;
            if (allReady()) { // all channels are ready
                if (skipFrames > 0) {
                    --skipFrames;
                    resetReadyFlags();
                } else {
                    // Each channel is mixed using its own stored frameCount, while the counters
                    // below use the sampleCount of the call that completed the round.
                    mixChannels();

                    // in speaker mode, count the warmup up while recording
                    // and reset warmup and fade otherwise
                    if (audioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) {
                        if (audioController.mIsRecording) {
                            if (warmupCount <= warmupLimit) {
                                ++warmupCount;
                            }
                        } else {
                            warmupCount = 0;
                            fadeCount = 0;
                        }
                    }

                    totalFrames += sampleCount;
                    stateSaveCounter += sampleCount;
                    // Subtracting instead of zeroing keeps the remainder. For example, three
                    // rounds of 3000 frames reach 9000, fire once and leave 808 toward the next
                    // notification.
                    if (stateSaveCounter >= 8192L) {
                        stateSaveCounter -= 8192L;

                        if (audioController.mRecordListener != null) {
                            audioController.mRecordListener.onSaveRecordState();
                        }
                    }

                    flushDataBuffer(sampleCount, mixBuffer);

                    volumeCounter += sampleCount;
                    if (volumeCounter >= 4096L) {
                        volumeCounter -= 4096L;

                        computeVolume(sampleCount, mixBuffer);
                    }

                    // don't forget to reset!
                    resetReadyFlags();
                }
            }
        }
    }

    // helper (high level) methods
    private void clearBuffer(short[] buffer) {
        // Zeroes the whole array, not just the current block.
        if (buffer != null && buffer.length > 0) {
            for (int i = 0; i < buffer.length; ++i) {
                buffer[i] = 0;
            }
        }
    }

    private void applyGain(int sampleCount, short[] data, short[] buffer) {
        float gain = 1.0f;
        for (int i = 0; i < sampleCount; ++i) {
            // fade in n times, throughout sampleCount
            gain = 1.0f * (fadeCount * sampleCount + i) / (fadeLimit * sampleCount);
            // short array is 2xsampleCount length for stereo
            buffer[i * 2] = (short) (data[i * 2] * gain);
            buffer[i * 2 + 1] = (short) (data[i * 2 + 1] * gain);
        }
    }

    private boolean allReady() {
        for (int i = 0; i < 3; ++i) {
            // Empty slots are ignored. Since it runs right after a registered channel is marked
            // ready, at least one slot takes part.
            if (channels[i] != null && channels[i].ready == false) {
                return false;
            }
        }
        return true;
    }

    private void resetReadyFlags() {
        for (int i = 0; i < 3; ++i) {
            if (channels[i] != null) {
                channels[i].ready = false;
            }
        }
    }

    private void mixChannels() {
        clearBuffer(mixBuffer);
        for (int i = 0; i < 3; ++i) {
            if (channels[i] != null) {
                // frameCount is in stereo frames, so twice as many shorts are added.
                addScaled(mixBuffer, channels[i].buffer, channels[i].gain,
                        channels[i].frameCount * 2);
            }
        }
    }

    private void addScaled(short[] target, short[] buffer, float gain, int count) {
        int n;
        for (int i = 0; i < count; ++i) {
            // A gain of 1 or more adds the samples unscaled, so no channel is ever amplified.
            if (gain < 1.0F) {
                n = (int) ((float) target[i] + (float) buffer[i] * gain);
            } else {
                n = (int) ((float) target[i] + (float) buffer[i]);
            }

            // The sum is clamped after each channel is added. For example, 30000 + 5000 × 0.9 =
            // 34500 is stored as 32767.
            if (n > 32767) {
                n = 32767;
            }

            if (n < -32768) {
                n = -32768;
            }

            target[i] = (short) n;
        }

    }

    private void flushDataBuffer(int sampleCount, short[] buffer) {
        // only the block's sampleCount stereo frames, not the rest of the work buffer
        dataBuffer.write(Arrays.copyOf(buffer, sampleCount * 2));
    }

    private void computeVolume(int sampleCount, short[] buffer) {
        float volume = 0.0F;
        // Averages the absolute value over all shorts of the block and scales the result to 0..1.
        // For example, samples all at ±16384 give about 0.5.
        for (int i = 0; i < sampleCount * 2; ++i) {
            volume += (float) Math.abs(buffer[i]);
        }
        volume /= (float) (sampleCount * 2);
        // Math.abs of -32768 gives 32768 as an int, so the mean can exceed 32767; the clamp keeps
        // the result at or below 1.
        if (volume > 32767.0F) {
            volume = 32767.0F;
        }

        volume *= 1.0F;
        volume /= 32767.0F;
        if(audioController.mRecordListener != null)
         audioController.mRecordListener.onAddVolumeData(volume);
    }
}
