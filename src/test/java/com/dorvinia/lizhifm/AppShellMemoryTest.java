/*
 * Puts two 8x8 bitmaps into Glide's pool and checks that one can be taken back. It then calls
 * onTrimMemory with TRIM_MEMORY_UI_HIDDEN and expects the pool to be empty.
 */
package com.dorvinia.lizhifm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J18: when the app's screens are hidden, AppShell gives back the image loader's memory.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellMemoryTest {

    @Test
    public void hidingTheUiEmptiesTheImageLoadersBitmapPool() {
        AppShell app = (AppShell) RuntimeEnvironment.getApplication();
        BitmapPool pool = Glide.get(app).getBitmapPool();
        pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Two are put so that one is still pooled after the get below takes the other.
        pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertNotNull(pool.get(8, 8, Bitmap.Config.ARGB_8888));

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        // A null get means the bitmap still in the pool was evicted by the trim.
        assertNull(pool.get(8, 8, Bitmap.Config.ARGB_8888));
    }
}
