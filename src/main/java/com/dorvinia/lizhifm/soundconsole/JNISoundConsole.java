/*
 * Wraps a native sound-effect engine behind one long handle. initSC stores the handle that native
 * init returns, and every other method passes that handle back to native code. The handle is 0
 * until initSC runs, so initSC has to come first. The native library is loaded once, when the
 * class is first initialized.
 */
package com.dorvinia.lizhifm.soundconsole;

import com.dorvinia.lizhifm.sdk.platformtools.NativeLibLoader;

public class JNISoundConsole {

    /**
     * Stays 0 until initSC runs; releaseSC does not reset it.
     */
    private long soundConsoleHandle = 0;

    static {
        NativeLibLoader.loadLibrary("apm-rtmpdump");
    }

    public void initSC(int sampleRate, int nChannel, int volume) {
        soundConsoleHandle = init(sampleRate, nChannel, volume);
    }

    public int getSCGender(short[] pcmData, int length) {
        return getGender(soundConsoleHandle, pcmData, length);
    }

    public void setSCType(LZSoundConsole.LZSoundConsoleType type, String fileName) {
        // Sends the ordinal, not the enum's stored value. The two are equal for every constant,
        // since they are declared as 0 to 30 in order.
        setType(soundConsoleHandle, type.ordinal(), fileName);
    }

    public void setSCStrength(float strength) {
        setStrength(soundConsoleHandle, strength);
    }

    /**
     * outLength is an array so that native code can write the output sample count back into its
     * first slot.
     */
    public void processSC(short[] pcmIn, int length, short[] pcmOut, int[] outLength) {
        process(soundConsoleHandle, pcmIn, length, pcmOut, outLength);
    }

    public void releaseSC() {
        release(soundConsoleHandle);
    }

    private native long init(int sampleRate, int nChannel, int volume);
    private native int getGender(long handle, short[] pcmData, int length);
    private native void setType(long nativeHandle, int scenseId, String dir);
    private native void setStrength(long nativeHandle, float strength);
    private native void process(long nativeHandle, short[] input, int sampleCount, short[] output, int[] outputCount);
    private native void release(long nativeHandle);

}
