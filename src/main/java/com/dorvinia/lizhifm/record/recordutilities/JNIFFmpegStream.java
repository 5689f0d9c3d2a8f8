/*
 * Wraps a native stream handle opened in the constructor and passes that handle to each native
 * call. A failed open throws IllegalArgumentException, so every constructed instance starts with a
 * nonzero handle. decoderDestroy releases the handle but does not reset it.
 */
package com.dorvinia.lizhifm.record.recordutilities;

public class JNIFFmpegStream {

    public int sp = 0;
    private long handle = 0;
    
    public JNIFFmpegStream(String strPath) {
        // The path's character count is passed as the length.
        handle = openFFStream(strPath, strPath.length());
        if (handle == 0) {
            throw new IllegalArgumentException("couldn't open file");
        }
    }
     
    public int getSampleRate() {
        return getSampleRate(handle);
    }
    public int getNumChannels() {
        return getChannels(handle);
    }
    public long getLength() {
        return getDuration(handle);
    }
    
    /**
     * Reads into a byte array and returns the native count.
     */
    public int readSamples(byte[] fInBuffer, int nSamples) {
        return readSamples(handle, fInBuffer, nSamples);
    }

    public long getPosition() {
        return getCurrentPos(handle);
    }

    public long skipSamples(long nPosition) {
        // The position is passed unchanged to seekFFStream.
        return seekFFStream(handle, nPosition);
    }
    
    public void  decoderDestroy() {
        releaseFFStream(handle);
    }
    
    //JNI
    private native long openFFStream(String pFilePath, long nPathLen);
    
    private native int getSampleRate(long handle);
    private native int getChannels(long handle);
    private native int readSamples( long handle, byte[] pData, int nSamples);
    private native long getDuration(long handle);
    
    private native long getCurrentPos(long handle);
    private native long seekFFStream(long handle, long milliSecond);
    
    private native void releaseFFStream(long handle);
     
}
