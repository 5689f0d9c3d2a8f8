/*
 * Reads an input stream to its end and returns the bytes decoded as UTF-8 text, copying through a
 * 1 KB buffer and logging the byte count.
 */
package com.dorvinia.lizhifm.itnet.util;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static String readStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        copyStream(inputStream, result);
        // Decoding happens once, after all bytes are collected, so multi-byte characters split
        // across reads stay intact.
        return result.toString("UTF-8");
    }


    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buf = new byte[1024];
        long bytesCopied = 0;
        int bytes = -1;
        // Loops until read returns -1 at the end of the stream; the stream is not closed here, so
        // the caller still owns it.
        while ((bytes = input.read(buf)) > 0) {
            output.write(buf, 0, bytes);
            bytesCopied = bytesCopied + bytes;
        }
        LogUtils.debug("Done copying %d bytes", bytesCopied);
        return bytesCopied;
    }
}
