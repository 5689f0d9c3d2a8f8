// Stand-in for Tiny (com.zxy.tiny, not served), the image compression library: the batch file
// path the app uses. It really compresses: each source is decoded with a power-of-two sample size
// that brings its longer side near the baseline (1280 px unless the options give a width or
// height), scaled down to fit it, and written as JPEG (PNG for a .png source) with the options'
// quality into the cache "tiny" folder. The work runs on a background thread and the callback on
// the main thread, as in the library.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();
    private static final int DEFAULT_MAX_COMPRESS_SIZE = 1280;
    private static final int DEFAULT_QUALITY = 76;

    private Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public BatchSource source(String[] filePaths) {
        return new BatchSource(filePaths);
    }

    public static class BitmapCompressOptions {
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        public int width;
        public int height;
    }

    /**
     * Only quality is added here; the library's file options also take a target size in KB and an
     * output file path, which this stub leaves out.
     */
    public static class FileCompressOptions extends BitmapCompressOptions {
        public int quality = DEFAULT_QUALITY;
    }

    public class BatchSource {
        private final String[] paths;

        BatchSource(String[] paths) {
            this.paths = paths;
        }

        public FileBatchCompressor batchAsFile() {
            return new FileBatchCompressor(paths);
        }
    }

    public class FileBatchCompressor {
        private final String[] paths;
        private FileCompressOptions options = new FileCompressOptions();

        FileBatchCompressor(String[] paths) {
            this.paths = paths;
        }

        public FileBatchCompressor withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void batchCompress(final FileBatchCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] out = null;
                    boolean ok;
                    try {
                        out = new String[paths.length];
                        for (int i = 0; i < paths.length; i++) {
                            out[i] = compress(paths[i], options, i);
                        }
                        ok = true;
                    } catch (Exception e) {
                        ok = false;
                        out = null;
                    }
                    final boolean success = ok;
                    final String[] outfiles = out;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(success, outfiles);
                            }
                        }
                    });
                }
            }, "tiny-compress").start();
        }
    }

    private File outputDir() {
        File base = application != null ? application.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "tiny");
        dir.mkdirs();
        return dir;
    }

    String compress(String path, FileCompressOptions options, int index) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        int limit = Math.max(options.width, options.height);
        if (limit <= 0) {
            limit = DEFAULT_MAX_COMPRESS_SIZE;
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= limit) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        decode.inPreferredConfig = options.config;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            throw new IllegalArgumentException("can't decode " + path);
        }
        int decodedLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLonger > limit) {
            float scale = (float) limit / decodedLonger;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        boolean png = path.toLowerCase().endsWith(".png");
        File outfile = new File(outputDir(), "tiny-" + System.currentTimeMillis() + "-" + index + (png ? ".png" : ".jpg"));
        OutputStream os = new FileOutputStream(outfile);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, options.quality, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return outfile.getAbsolutePath();
    }
}
