/*
 * start marks the downloader running and reports onStarted on the caller's thread, then runs
 * download on the executor: download opens a connection resuming from the length of the kept file,
 * transfer copies the body while checking the status flag between reads, and finish names,
 * verifies, unpacks and scans the file. pause and cancel only set the volatile status, which
 * transfer reads after each read. Whatever ends the task, onDestroy runs last and tells the
 * listener, so the manager forgets this key.
 */
package com.dorvinia.lizhifm.download.impl;

import android.media.MediaScannerConnection;

import com.dorvinia.lizhifm.download.CallBack;
import com.dorvinia.lizhifm.download.DownloadConfig;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadLog;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.download.architecture.Downloader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * Downloads one request on the executor over one HTTP connection. Bytes go to "name.tmp" in the
 * request's folder; a paused or failed download keeps that file, and the next start asks the
 * server for the rest of it with a Range header. Only a finished file gets the request's name.
 * The config's threadNum is 1 in every config the app builds, so a download never splits.
 */
public class ThreadDownloader implements Downloader {

    private static final String TAG = "ThreadDownloader";

    public static final int STATUS_NONE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_CANCELED = 3;
    public static final int STATUS_COMPLETED = 4;
    public static final int STATUS_FAILED = 5;

    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final int READ_TIMEOUT_MS = 30 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Progress is reported when the percent changes, but not more often than this.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final DownloadRequest request;
    private final CallBack callBack;
    private final ExecutorService executor;
    private final String key;
    private final DownloadConfig config;
    private final OnDownloaderDestroyedListener listener;
    /**
     * Written by the caller's pause or cancel and read by the executor thread, hence volatile.
     */
    private volatile int status = STATUS_NONE;

    public ThreadDownloader(DownloadRequest request, CallBack callBack, ExecutorService executor, String key,
                            DownloadConfig config, OnDownloaderDestroyedListener listener) {
        this.request = request;
        this.callBack = callBack;
        this.executor = executor;
        this.key = key;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void start() {
        // Set before the task is queued, so isRunning is already true when start returns and a
        // second download call with the same tag is ignored.
        status = STATUS_RUNNING;
        callBack.onStarted();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                } catch (DownloadException e) {
                    // Only DownloadException is caught here; any other exception still passes
                    // through finally.
                    status = STATUS_FAILED;
                    DownloadLog.error(TAG, "download failed: " + e.getMessage());
                    callBack.onFailed(e);
                } finally {
                    // In finally so the listener hears of the end after completion, pause, cancel
                    // and failure alike.
                    onDestroy();
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Takes effect at the next read in transfer; a download still connecting continues until
        // its first bytes arrive.
        status = STATUS_CANCELED;
    }

    @Override
    public void pause() {
        status = STATUS_PAUSED;
    }

    @Override
    public boolean isRunning() {
        return status == STATUS_RUNNING;
    }

    @Override
    public int getDownloadStatus() {
        return status;
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener.onDestroyed(key, this);
        }
    }

    private File getTempFile() {
        // For the name "a.mp3" the kept part is "a.mp3.tmp" in the same folder.
        return new File(request.getFolder(), request.getName() + ".tmp");
    }

    private void download() throws DownloadException {
        File folder = request.getFolder();
        if (!folder.exists() && !folder.mkdirs()) {
            throw new DownloadException(DownloadException.ERROR_IO, "can't create " + folder);
        }
        File temp = getTempFile();
        // With 4096 bytes kept, the request asks for "bytes=4096-"; with no kept file no Range is
        // sent.
        long offset = temp.exists() ? temp.length() : 0;
        DownloadLog.debug(TAG, "start " + request.getUri() + " at " + offset + ", threads " + config.getThreadNum());
        callBack.onConnecting();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUri()).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && offset > 0) {
                // The kept part already holds the whole file.
                callBack.onConnected(offset, true);
                finish(temp);
                return;
            }
            // Only 200 and 206 go on; a 404, for example, fails with ERROR_HTTP and keeps the
            // part.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new DownloadException(DownloadException.ERROR_HTTP, "http status " + code);
            }
            boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
            if (!ranged) {
                // The server sent the whole file, so the kept part is dropped.
                offset = 0;
            }
            long length = conn.getContentLength();
            // Kept 4096 plus a Content-Length of 10000 gives a total of 14096; an unknown length
            // gives -1, which turns off percent and the end-of-body check.
            long total = length < 0 ? -1 : offset + length;
            boolean acceptRanges = ranged || "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
            callBack.onConnected(total, acceptRanges);
            // False means paused or canceled, so finish is skipped and, on pause, the part stays
            // for the next start.
            if (!transfer(conn.getInputStream(), temp, offset, total)) {
                return;
            }
        } catch (IOException e) {
            // This also wraps the early end thrown by transfer; the temp file is kept, so the next
            // start resumes it.
            throw new DownloadException(DownloadException.ERROR_IO, e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        finish(temp);
    }

    /**
     * Copies the body into temp from offset. Returns false when a pause or cancel stopped it; a
     * canceled download also loses its kept part.
     */
    private boolean transfer(InputStream in, File temp, long offset, long total) throws IOException {
        RandomAccessFile out = new RandomAccessFile(temp, "rw");
        try {
            // Truncates the file to offset, so after a full 200 response the old part is discarded
            // before writing from 0.
            out.setLength(offset);
            out.seek(offset);
            byte[] buffer = new byte[BUFFER_SIZE];
            long finished = offset;
            int lastPercent = -1;
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked after a read, so the bytes just read are dropped without being written;
                // the file ends exactly at finished and a resume's Range starts there.
                if (status == STATUS_PAUSED) {
                    callBack.onDownloadPaused();
                    return false;
                }
                if (status == STATUS_CANCELED) {
                    out.close();
                    temp.delete();
                    callBack.onDownloadCanceled();
                    return false;
                }
                out.write(buffer, 0, n);
                finished += n;
                // 5000 of 20000 bytes gives 25; with an unknown total it stays 0.
                int percent = total > 0 ? (int) (finished * 100 / total) : 0;
                long now = System.currentTimeMillis();
                // lastReport starts at 0, so the first change reports at once; later changes
                // within 300 ms of the last report are skipped.
                if (percent != lastPercent && now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastPercent = percent;
                    lastReport = now;
                    callBack.onProgress(finished, total, percent);
                }
            }
            if (total > 0 && finished < total) {
                // The connection ended before the whole body came; the part kept is resumed later.
                throw new IOException("connection closed at " + finished + " of " + total);
            }
            // Always reports 100 at the end, even when throttling skipped the last changes or the
            // total was unknown.
            callBack.onProgress(finished, total, 100);
            return true;
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Gives the finished file its name, then checks its md5, unpacks and scans it as the request
     * asks.
     */
    private void finish(File temp) throws DownloadException {
        File target = request.getFile();
        // An earlier file of that name is removed first so the rename can take its place.
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new DownloadException(DownloadException.ERROR_IO, "can't rename " + temp);
        }
        String md5 = request.getMd5();
        // A null or empty md5 skips the check, and case is ignored; on mismatch the file is
        // deleted, so with no part kept the next start downloads from 0.
        if (md5 != null && md5.length() > 0 && !md5.equalsIgnoreCase(md5Of(target))) {
            target.delete();
            throw new DownloadException(DownloadException.ERROR_MD5, "md5 mismatch of " + target);
        }
        String unzipDir = request.getUnzipDir();
        if (unzipDir != null && unzipDir.length() > 0) {
            try {
                // On failure the renamed file stays, the status never becomes completed and the
                // caller gets ERROR_UNZIP.
                ZipUtils.unzip(target, unzipDir);
            } catch (IOException e) {
                throw new DownloadException(DownloadException.ERROR_UNZIP, e.getMessage(), e);
            }
        }
        if (request.isScannable()) {
            // The scan is started with no listener, so completion doesn't wait for it.
            MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{target.getAbsolutePath()}, null, null);
        }
        // Set only after every requested step succeeded, right before onCompleted.
        status = STATUS_COMPLETED;
        callBack.onCompleted();
    }

    private static String md5Of(File file) throws DownloadException {
        try {
            // Any failure while hashing is reported as ERROR_IO.
            return DigestUtils.digestFile(file);
        } catch (Exception e) {
            throw new DownloadException(DownloadException.ERROR_IO, e.getMessage(), e);
        }
    }
}
