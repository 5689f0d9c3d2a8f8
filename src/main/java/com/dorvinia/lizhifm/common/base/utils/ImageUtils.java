package com.dorvinia.lizhifm.common.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images made small enough to share: JPEG at falling quality until under a byte limit.
 */
public class ImageUtils {

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The image file at path as JPEG bytes under maxBytes (empty when it does not decode). */
    public static byte[] compressToByteArray(String path, int maxBytes) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        return compress(bitmap, maxBytes);
    }

    /**
     * A share thumbnail of an image's bytes: written under the cache folder as JPEG under maxBytes;
     * returns its path ("" when the bytes do not decode).
     */
    public static String getShareThumbData(String url, byte[] bytes, int maxBytes) {
        Bitmap bitmap = bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        byte[] jpeg = compress(bitmap, maxBytes);
        if (jpeg.length == 0) {
            return "";
        }
        File file = new File(AppContext.getContext().getCacheDir(), "share_thumb_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.error(e);
            return "";
        }
    }

    private static byte[] compress(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) {
            return new byte[0];
        }
        int quality = 100;
        byte[] result;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            result = out.toByteArray();
            quality -= 10;
        } while (result.length > maxBytes && quality > 0);
        return result;
    }
}
