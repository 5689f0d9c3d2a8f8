package com.dorvinia.lizhifm.record.audiomixerclient.modules;

/**
 * Moves the gain of interleaved stereo blocks linearly to a target over a number of frames, so
 * music fades out or in instead of cutting.
 */
public class FadeProcessor {

    private float gain = 1.0f;
    private float targetGain = 1.0f;
    private int fadeFrames;

    /**
     * The gain reaches target over frames frames (at once when frames is 0 or less).
     */
    public void fadeTo(float target, int frames) {
        targetGain = target;
        fadeFrames = frames;
    }

    /**
     * Writes frameCount stereo frames of in to out at the current gain.
     */
    public void process(int frameCount, short[] in, short[] out) {
        float step = fadeFrames > 0 ? (targetGain - gain) / fadeFrames : targetGain - gain;
        int count = Math.min(frameCount * 2, Math.min(in.length, out.length));
        for (int i = 0; i < count; i += 2) {
            if (gain != targetGain) {
                gain += step;
                if ((step > 0 && gain > targetGain) || (step < 0 && gain < targetGain)) {
                    gain = targetGain;
                }
            }
            out[i] = (short) (in[i] * gain);
            if (i + 1 < count) {
                out[i + 1] = (short) (in[i + 1] * gain);
            }
        }
        if (fadeFrames > 0) {
            fadeFrames = Math.max(0, fadeFrames - frameCount);
        }
    }
}
