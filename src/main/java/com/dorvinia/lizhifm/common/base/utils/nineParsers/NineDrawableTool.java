package com.dorvinia.lizhifm.common.base.utils.nineParsers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Turns a downloaded bubble image into a nine-patch background: with the image's own nine-patch
 * chunk when it has one, otherwise stretched as a whole.
 */
public class NineDrawableTool {

    public interface LoadNineImagetListener {
        void onLoadSuccess(NinePatchDrawable nine);
    }

    public static void loadNinePatch(Context context, Bitmap bitmap, LoadNineImagetListener listener) {
        if (bitmap == null || listener == null) {
            return;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchDrawable drawable;
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        } else {
            drawable = new NinePatchDrawable(context.getResources(), new NinePatch(bitmap, null, null));
        }
        listener.onLoadSuccess(drawable);
    }
}
