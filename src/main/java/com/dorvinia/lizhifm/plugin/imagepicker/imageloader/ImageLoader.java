/*
 * Downloads a picture over HTTP into a cache folder under the app's cache directory and reports
 * the result through a callback. Each request runs as one task on a cached thread pool, so
 * downloads proceed in parallel and the callbacks arrive on pool threads. download names the file
 * from the URL and copies the body, reporting progress when the length is known. It returns null
 * on any failure.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.imageloader;

import android.content.Context;

import com.dorvinia.lizhifm.plugin.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.progress.InputStreamReadCallback;
import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImageDownLoadCallBack;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads pictures (originals to preview or save) into the picker's cache folder, one thread
 * per download, reporting start, progress and the file or the failure.
 */
public class ImageLoader {

    /** Name of the cache folder; a path containing it is a picture this loader downloaded. */
    public static final String CACHE_DIR = "imagepicker_cache";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance. The
     * lock is taken only while instance is still null.
     */
    private static volatile ImageLoader instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void downloadImage(Context context, String url, ImageDownLoadCallBack callBack) {
        downloadImage(context, url, -1, callBack, null);
    }

    public void downloadImage(Context context, final String url, int position, final ImageDownLoadCallBack callBack,
                              final InputStreamReadCallback readCallback) {
        // A null context falls back to the picker's own context. The application context is used
        // so that the task holds no activity.
        Context appContext = context != null ? context.getApplicationContext() : ImagePicker.getInstance().getContext();
        final File dir = new File(appContext.getCacheDir(), CACHE_DIR);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callBack.onDownLoadStart();
                File file = download(url, dir, readCallback);
                if (file != null) {
                    callBack.onDownLoadSuccess(file);
                } else {
                    callBack.onDownLoadFailed();
                }
            }
        });
    }

    private File download(String url, File dir, InputStreamReadCallback readCallback) {
        HttpURLConnection connection = null;
        // The name is the URL's hash in hex plus its length, so the same URL always maps to the
        // same file and a new download overwrites it. For example, a hash of 255 and a length of
        // 20 give ff_20.
        File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, redirects included, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength is -1 when the server gives no length, and then no progress is
            // reported.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                int bytesRead = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    bytesRead += read;
                    if (readCallback != null && total > 0) {
                        readCallback.onRead(bytesRead, total);
                    }
                }
            } finally {
                // Closing the streams here, before the return, means the file is completely
                // written by the time the callback receives it.
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            LogUtils.error(e);
            // Removes a partly written file, so a failed download leaves nothing under its name.
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
