package com.dorvinia.lizhifm.record.audiomix;

/**
 * A ring buffer of PCM shorts between the mixer (writer) and the encoder (reader). When full, the
 * oldest data is overwritten.
 */
public class DataBuffer {

    private final short[] buffer;
    private int readPos;
    private int size;

    public DataBuffer(int capacity) {
        buffer = new short[capacity];
    }

    public synchronized void write(short[] data) {
        for (short s : data) {
            buffer[(readPos + size) % buffer.length] = s;
            if (size < buffer.length) {
                size++;
            } else {
                readPos = (readPos + 1) % buffer.length;
            }
        }
    }

    /**
     * Reads up to out.length shorts; returns how many were read.
     */
    public synchronized int read(short[] out) {
        int n = Math.min(out.length, size);
        for (int i = 0; i < n; i++) {
            out[i] = buffer[readPos];
            readPos = (readPos + 1) % buffer.length;
        }
        size -= n;
        return n;
    }
}
