/*
 * Resamples 16-bit audio through a native resampler that loads with the "decoder" library when the
 * class initializes. processFFResampler turns the shorts into little-endian bytes, lets the native
 * code fill a fixed 8192-byte buffer, and turns the returned bytes back into shorts.
 */
package com.dorvinia.lizhifm.record.recordutilities;

import com.dorvinia.lizhifm.sdk.platformtools.NativeLibLoader;

public class JNIFFmpegResampler {

    /**
     * des is reused on every call, so one call yields at most 4096 shorts; res and resShortLen
     * keep the last call's byte and short counts.
     */
    byte[] des = new byte[8192];
    int resShortLen = 0;
    int res = 0;

    //JNI处理重采样
    public int processFFResampler(long resampler, short[] inBuffer, short[] outBuffer) {
        // Null or empty input returns 0 without calling native code.
        if (inBuffer == null || inBuffer.length <= 0) {
            return 0;
        }
        int ret = 0;
        byte[] inBytes = new byte[inBuffer.length * 2];
        for (int i = 0; i < inBuffer.length; i++) {
            // The low byte comes first; for example, 0x1234 becomes 0x34, 0x12.
            inBytes[i*2] = (byte)(inBuffer[i]&0xFF);
            inBytes[i*2 +1] = (byte)((inBuffer[i]>>8)&0xFF);

        }

        res = proFFResampler(resampler, inBytes, des);
        resShortLen = res/2;
        
        for (int i = 0; i < resShortLen; i++) {
            // Masking with 0xFF stops sign extension. For example, 0xFE, 0xFF gives 254 +
            // (short)0xFF00 = -2.
            outBuffer[i] = (short)(des[i * 2] & 0x00FF);
            outBuffer[i] += (short)((des[i * 2 + 1] & 0x00FF) << 8);
        }
        ret = resShortLen;
        return ret;
    }

    static {
        NativeLibLoader.loadLibrary("decoder");
    }

    // JNI
    public native long openFFResampler(int iInSampleRate, int iOutSampleRate, int iInSampleSize, int iOutSampleSize, int iInSampleFormat, int iOutSampleFormat, int iQuality);
    private native int proFFResampler(long resampler, byte[]  inBuffer, byte[] outBuffer);
    public native void releaseFFResampler(long resampler);

}
