package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it. A missing file counts as deleted.
     *
     * @return true when nothing is left at the path
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        boolean deleted = file.delete();
        if (!deleted) {
            LogUtils.warn("FileUtils deleteFile failed: %s", file.getAbsolutePath());
        }
        return deleted;
    }

    /**
     * Creates the folder and any missing parents.
     *
     * @return true when the folder exists afterwards
     */
    public static boolean makeDirs(String path) {
        if (StringUtils.isNullOrEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Formats a transfer speed given in bytes per second, e.g. 512 gives "512B/s" and 1536 gives
     * "1.5KB/s".
     */
    public static String formatSpeed(float bytesPerSecond) {
        if (bytesPerSecond < 0) {
            bytesPerSecond = 0;
        }
        if (bytesPerSecond < 1024) {
            return String.format(Locale.US, "%dB/s", (int) bytesPerSecond);
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024);
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024 * 1024));
    }
}
