package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.IOException;
import java.io.RandomAccessFile;

public class StreamUtils {

    /**
     * Reads up to length bytes starting at offset. The result is shorter when the file ends
     * first, and empty when offset is at or past the end.
     */
    public static byte[] readBytes(RandomAccessFile file, long offset, int length) throws IOException {
        long available = file.length() - offset;
        if (available <= 0 || length <= 0) {
            return new byte[0];
        }
        int size = (int) Math.min(length, available);
        byte[] data = new byte[size];
        file.seek(offset);
        file.readFully(data);
        return data;
    }
}
