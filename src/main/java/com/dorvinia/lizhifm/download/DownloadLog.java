package com.dorvinia.lizhifm.download;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Log lines of the download library, each led by the caller's tag.
 */
public class DownloadLog {

    public static void debug(String tag, String msg) {
        LogUtils.debug("%s %s", tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.error("%s %s", tag, msg);
    }
}
