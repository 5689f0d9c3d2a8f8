package com.dorvinia.lizhifm.liveutilities;

/**
 * The native pitch shifter (rubberband). Its library is not in this tree, so every call throws
 * UnsatisfiedLinkError; callers hold it null until a handle was made.
 */
public class JNIRubberband {

    public native long init(int sampleRate, int channels);

    public native void setPitch(long handle, float semitones);

    public native void proc(long handle, short[] buffer, int count);

    public native void release(long handle);
}
