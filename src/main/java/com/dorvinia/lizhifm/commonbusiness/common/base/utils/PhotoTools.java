/*
 * Builds a BaseMedia record for an image file on disk, filling in its absolute path and byte size
 * and, when asked, its pixel size and a short format name read from the image header.
 * createMediaFromPath is the path-string entry point and always asks for the header read.
 */
package com.dorvinia.lizhifm.commonbusiness.common.base.utils;

import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.commonbusiness.common.models.bean.LocalMediaFolder;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.File;
import java.util.List;

@NBSInstrumented
public class PhotoTools {

    public static BaseMedia createMediaFromPath(String path) {
        return createMediaFromFile(new File(path), true);
    }

    public static BaseMedia createMediaFromFile(File file, boolean resolveExif) {
        // A missing file yields null rather than an empty record, so callers must null-check the
        // result.
        if (!file.exists()) {
            return null;
        }
        BaseMedia media = new BaseMedia();
        media.originPath = file.getAbsolutePath();
        media.size = file.length();

        if (resolveExif) {
            BitmapFactory.Options outOptions = new BitmapFactory.Options();
            // Bounds-only decoding reads just the header and fills outWidth, outHeight and
            // outMimeType without allocating a bitmap.
            outOptions.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), outOptions);
            media.height = outOptions.outHeight;
            media.width = outOptions.outWidth;
            String imageType = outOptions.outMimeType;
            // An empty or null MIME type, as when the header cannot be read, defaults the format
            // to "jpg".
            if (StringUtils.isEmpty(imageType)) {
                imageType = "jpg";
            } else {
                // Drops the first six characters, the "image/" prefix, so "image/png" becomes
                // "png" and "image/jpeg" becomes "jpeg" before the next check turns it into "jpg".
                imageType = imageType.substring(6, imageType.length());
                if (imageType.equals("jpeg")) {
                    imageType = "jpg";
                }
            }
            media.format = imageType;
        }
        return media;
    }

    /**
     * 本地多媒体文件加载回调
     */
    public interface LocalMediaLoadListener {

        /**
         * 加载完成回调
         *
         * @param folders 数据集合
         */
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
