package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Folders and keys used by resumable uploads.
 */
public class StorageUtils {

    /**
     * Where the upload library keeps its resume records, one file per upload key.
     */
    public static String getRecorderDir() {
        return StoragePaths.DATA_DIR + "upload_recorder" + File.separator;
    }

    /**
     * Creates the upload folders if they are missing.
     */
    public static void prepareDirs() {
        FileUtils.makeDirs(StoragePaths.DATA_DIR);
        FileUtils.makeDirs(getRecorderDir());
    }

    /**
     * SHA-1 of the UTF-8 bytes of text, used to turn a long upload key into a short file name.
     */
    public static byte[] digest(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        return sha1.digest(text.getBytes("UTF-8"));
    }
}
