package com.dorvinia.lizhifm.uploadlibrary.network.support;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The upload library's trace of the chunked upload, kept apart from other log lines by its tag.
 */
public class UploadLogger {

    private static final String TAG = "LzUpload";

    public static void log(String msg) {
        LogUtils.debug("%s %s", TAG, msg);
    }
}
