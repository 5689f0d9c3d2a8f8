package com.dorvinia.lizhifm.liveutilities;

/**
 * The native reverb engine of the sound console. Its library is not in this tree, so every call
 * throws UnsatisfiedLinkError; callers hold it null until a handle was made.
 */
public class JNIReverbEngine {

    public native long init(int sampleRate, int channels);

    public native void setScense(long handle, int scenseId, String dir);

    public native void process(long handle, short[] buffer, int count);

    public native void release(long handle);
}
