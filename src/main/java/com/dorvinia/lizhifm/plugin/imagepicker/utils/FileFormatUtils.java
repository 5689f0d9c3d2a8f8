package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Format and album helpers of the image picker.
 */
public class FileFormatUtils {

    /**
     * The image's format read from its header, as PhotoTools names it: "image/png" gives "png",
     * "image/jpeg" gives "jpg", and an unreadable file counts as "jpg".
     */
    public static String getFormat(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith("image/")) {
            return "jpg";
        }
        String extension = mimeType.substring(6);
        return "jpeg".equals(extension) ? "jpg" : extension;
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Copies the image into the system camera album under a new name that keeps its format.
     * Returns the copy, or null when the source is missing or the copy fails.
     */
    public static File copyToAlbum(File source) {
        if (source == null || !source.isFile()) {
            return null;
        }
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!album.exists() && !album.mkdirs()) {
            return null;
        }
        File target = new File(album, "IMG_" + System.currentTimeMillis() + "." + getFormat(source.getAbsolutePath()));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
