/*
 * Builds a NinePatchDrawable from a bitmap and hands it to the listener on the calling thread
 * before loadNinePatch returns. A bitmap whose chunk passes NinePatch.isNinePatchChunk keeps that
 * chunk. Any other bitmap gets a chunk from buildWholeStretchChunk, sized to it, whose divs run
 * from 0 to the bitmap's width and height.
 */
package com.dorvinia.lizhifm.common.base.utils.nineParsers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns a downloaded bubble image into a nine-patch background: with the image's own nine-patch
 * chunk when it has one, otherwise stretched as a whole.
 */
public class NineDrawableTool {

    public interface LoadNineImagetListener {
        void onLoadSuccess(NinePatchDrawable nine);
    }

    public static void loadNinePatch(Context context, Bitmap bitmap, LoadNineImagetListener listener) {
        // A null bitmap or listener returns with no callback, so onLoadSuccess is never called for
        // it; context must be non-null for getResources.
        if (bitmap == null || listener == null) {
            return;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchDrawable drawable;
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // The empty Rect gives the drawable zero padding.
            drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        } else {
            drawable = new NinePatchDrawable(context.getResources(),
                    new NinePatch(bitmap, buildWholeStretchChunk(bitmap), null));
        }
        listener.onLoadSuccess(drawable);
    }

    private static byte[] buildWholeStretchChunk(Bitmap bitmap) {
        // 84 bytes: a 32-byte header (four bytes, seven ints), two 8-byte div pairs at offsets 32
        // and 40, then nine 4-byte colors at 48.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1); // wasDeserialized
        buffer.put((byte) 2); // numXDivs
        buffer.put((byte) 2); // numYDivs
        buffer.put((byte) 9); // numColors
        buffer.putInt(32); // xDivsOffset
        buffer.putInt(40); // yDivsOffset
        buffer.putInt(0).putInt(0).putInt(0).putInt(0); // padding
        buffer.putInt(48); // colorsOffset
        buffer.putInt(0).putInt(bitmap.getWidth()); // xDivs
        buffer.putInt(0).putInt(bitmap.getHeight()); // yDivs
        for (int i = 0; i < 9; i++) {
            buffer.putInt(1); // no color
        }
        return buffer.array();
    }
}
