// Stand-in for Tiny's (com.zxy.tiny, not served) file helpers: the members the app uses.
package com.zxy.tiny.core;

import java.io.File;

public final class FileKit {

    public static long getSizeInBytes(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return 0L;
        }
        File file = new File(filePath);
        return file.isFile() ? file.length() : 0L;
    }
}
