package com.dorvinia.audio.player.util;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The download files of online playback, one per stream key (its URL) in the cache folder, and
 * which of them were created and which are fully downloaded.
 */
public class OnlineTempFileUtils {

    private static final String DIR = "player_temp";
    private static final Set<String> created = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> complete = Collections.synchronizedSet(new HashSet<String>());

    public static String getTempFilePath(String key) {
        File dir = new File(AppContext.getContext().getCacheDir(), DIR);
        String name = Integer.toHexString(key == null ? 0 : key.hashCode()) + "_"
                + (key == null ? 0 : key.length()) + ".tmp";
        return new File(dir, name).getAbsolutePath();
    }

    public static void markTempFileCreated(String key) {
        created.add(getTempFilePath(key));
    }

    /**
     * The file of key when this process created it; null otherwise.
     */
    public static String getTempAbsolutePath(String key) {
        String path = getTempFilePath(key);
        return created.contains(path) ? path : null;
    }

    public static void markTempFileComplete(String path) {
        complete.add(path);
    }

    public static boolean isTempFileComplete(String path) {
        return complete.contains(path) && new File(path).exists();
    }

    /**
     * Deletes the file of key; a later play downloads it again.
     */
    public static void discardTempFile(String key) {
        String path = getTempFilePath(key);
        created.remove(path);
        complete.remove(path);
        new File(path).delete();
    }

    public static void deleteTempFile(String key) {
        if (key != null) {
            discardTempFile(key);
        }
    }
}
