package com.dorvinia.lizhifm.activities.account.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws one bitmap over another.
 */
public class BitmapMergeUtils {

    /**
     * A copy of base with overlay drawn scaled into dst; without an overlay, the copy alone.
     */
    public static Bitmap mergeBitmap(Bitmap base, Bitmap overlay, Rect dst) {
        Bitmap merged = base.copy(Bitmap.Config.ARGB_8888, true);
        if (overlay != null) {
            new Canvas(merged).drawBitmap(overlay, null, dst, null);
        }
        return merged;
    }
}
