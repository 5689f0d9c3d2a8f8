package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * A block of live data that the server sends gzipped: its unpacked bytes.
 */
public class LiveGeneralData {

    public byte[] data;

    /** Unpacks gzipped bytes; data is empty when they do not unpack. */
    public static LiveGeneralData getUnGzipData(ByteString gzipped) {
        LiveGeneralData result = new LiveGeneralData();
        result.data = new byte[0];
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped.toByteArray()));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            result.data = out.toByteArray();
        } catch (IOException e) {
            LogUtils.error(e);
        }
        return result;
    }
}
