/*
 * A Runnable that fetches a stream from byte start to its end. run skips the download when the
 * file is already marked complete. Otherwise it loops on download, retrying timeouts and I/O
 * errors until maxRetry is passed or the task is cancelled. download sends a Range request, writes
 * the body into the file at the right offset, and reports total size, progress and finish to the
 * callback. pause, resume and cancel are called from other threads and work through volatile
 * flags, the object's monitor, and disconnecting the open connection.
 */
package com.dorvinia.audio.player.conn;

import android.os.Bundle;

import com.dorvinia.audio.player.util.OnlineTempFileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * Downloads one byte range (from start to the end of the file) of a stream into its file with an
 * HTTP Range request, retrying I/O failures, and reports through its SplitCallbackListener.
 */
public class SplitTask implements Runnable {

    /** Asked whether a download on a mobile network needs the user's consent first. */
    public interface NeedCheckNetworkInterface {
        boolean needCheckNetwork();
    }

    static final int ERR_TIMEOUT = -1;
    static final int ERR_IO = -2;
    static final int ERR_REQUEST = -3;
    static final int ERR_DISK = -6;
    static final int ERR_REDIRECT = -7;

    private final int taskId;
    private final ConnectionRequest request;
    private final long start;
    private final String filePath;
    private final SplitCallbackListener callback;
    private final int maxRetry;
    /**
     * One bundle is reused for every report, and its "retry" entry is rewritten before each
     * attempt.
     */
    private final Bundle bundle = new Bundle();
    private volatile boolean downloading;
    private volatile boolean paused;
    private volatile boolean cancelled;
    /**
     * True from construction until run returns. isRunning also treats a cancelled task as not
     * running.
     */
    private volatile boolean running = true;
    /**
     * Set only while download is running, so that cancel can disconnect it and unblock a read that
     * is waiting.
     */
    private volatile HttpURLConnection connection;

    SplitTask(int taskId, ConnectionRequest request, int maxRetry, long start, String filePath,
              SplitCallbackListener callback) {
        this.taskId = taskId;
        this.request = request;
        this.maxRetry = maxRetry;
        this.start = start;
        this.filePath = filePath;
        this.callback = callback;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getId() {
        return taskId;
    }

    public boolean isDownloading() {
        return downloading;
    }

    boolean isRunning() {
        return running && !cancelled;
    }

    synchronized void pause() {
        paused = true;
    }

    synchronized void resume() {
        paused = false;
        // Wakes a writer blocked in waitWhilePaused so it can check the flags again.
        notifyAll();
    }

    void cancel() {
        cancelled = true;
        // Calling resume clears the pause and wakes the writer, so a paused task also sees
        // cancelled and exits.
        resume();
        HttpURLConnection c = connection;
        if (c != null) {
            // Disconnecting makes a blocked read fail. run then sees cancelled and returns without
            // reporting an error.
            c.disconnect();
        }
    }

    @Override
    public void run() {
        // The player adds a task while holding its callback's lock and stores the task id under
        // it; waiting for that lock keeps the first reports from arriving before the id is known.
        synchronized (callback) {
            LogUtils.debug("SplitTask %s starts at %s", taskId, start);
        }
        try {
            // Completion is known only from this process's marks plus the file still existing. In
            // that case finish is reported with result 0 and HTTP 200, and no connection is made.
            if (OnlineTempFileUtils.isTempFileComplete(filePath)) {
                callback.notifyFinish(this, 0, HttpURLConnection.HTTP_OK, bundle);
                return;
            }
            int retry = 0;
            // download also returns normally after it has reported a redirect or an HTTP error, so
            // those cases end the task without a retry.
            while (!cancelled) {
                bundle.putInt("retry", retry);
                try {
                    download();
                    return;
                } catch (SocketTimeoutException e) {
                    // The counter is raised before the check. With maxRetry 3, failures 1 to 3
                    // report a retry count and loop again, and the fourth fails the check (4 > 3)
                    // and reports the error, so there are at most four attempts.
                    if (!retryAfter(e, ++retry)) {
                        callback.notifyError(this, ERR_TIMEOUT, 0, bundle);
                        return;
                    }
                } catch (IOException e) {
                    // After cancel, the failed read is expected and is not reported.
                    if (cancelled) {
                        return;
                    }
                    String message = e.getMessage();
                    // A full disk is reported at once with no retry, since another attempt would
                    // fail the same way.
                    if (message != null && message.contains("No space left on device")) {
                        callback.notifyError(this, ERR_DISK, 0, bundle);
                        return;
                    }
                    if (!retryAfter(e, ++retry)) {
                        callback.notifyError(this, ERR_IO, 0, bundle);
                        return;
                    }
                }
            }
        } finally {
            downloading = false;
            running = false;
        }
    }

    private boolean retryAfter(IOException e, int retry) {
        LogUtils.error(e, "SplitTask " + taskId);
        if (cancelled || retry > maxRetry) {
            return false;
        }
        callback.notifyRetryCount(this, retry);
        return true;
    }

    private void download() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection = c;
        try {
            c.setRequestMethod(request.getMethod());
            c.setConnectTimeout(request.getConnectTimeout());
            c.setReadTimeout(request.getConnectTimeout());
            c.setInstanceFollowRedirects(true);
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    c.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Asks for the bytes from start to the end of the file.
            c.setRequestProperty("Range", "bytes=" + start + "-");
            int code = c.getResponseCode();
            // A 3xx still returned here, not followed by the connection, is reported with its
            // code.
            if (code >= 300 && code < 400) {
                callback.notifyError(this, ERR_REDIRECT, code, bundle);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                callback.notifyError(this, ERR_REQUEST, code, bundle);
                return;
            }
            // A 206 reply honours the range, so writing begins at start. A 200 reply is the whole
            // file, so writing restarts at 0. For example, with start 5000 and a 200 reply, bytes
            // are written from offset 0.
            long from = code == HttpURLConnection.HTTP_PARTIAL ? start : 0;
            long total = totalSize(c, from);
            callback.notifyTotalSize(this, total);
            InputStream in = c.getInputStream();
            RandomAccessFile file = new RandomAccessFile(filePath, "rw");
            try {
                file.seek(from);
                long pos = from;
                byte[] buffer = new byte[16 * 1024];
                int read;
                downloading = true;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    // The pause is checked after each read, so at most one 16 KiB buffer is held
                    // while paused, and the connection stays open.
                    waitWhilePaused();
                    if (cancelled) {
                        break;
                    }
                    file.write(buffer, 0, read);
                    pos += read;
                    // Only a download written from byte 0 can mark the file complete, because a
                    // ranged download cannot show that the earlier bytes are present.
                    if (from == 0 && total >= 0 && pos >= total) {
                        OnlineTempFileUtils.markTempFileComplete(filePath);
                    }
                    callback.notifyBufferPos(this, bundle, pos, total);
                }
                if (!cancelled) {
                    // Result 0 means the body was written from byte 0 and reached the total. Any
                    // download from a nonzero offset finishes with 1.
                    callback.notifyFinish(this, from == 0 && pos >= total ? 0 : 1, code, bundle);
                }
            } finally {
                file.close();
                in.close();
            }
        } finally {
            // The field is cleared so that a later cancel does not touch a connection that has
            // already finished.
            c.disconnect();
            connection = null;
        }
    }

    private synchronized void waitWhilePaused() {
        while (paused && !cancelled) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait even though the task is still paused.
                return;
            }
        }
    }

    /**
     * The file's full length: from "Content-Range: bytes a-b/total", else the body length after
     * from.
     */
    private static long totalSize(HttpURLConnection c, long from) {
        // For "bytes 5000-9999/10000" the total is 10000. When that header is missing or
        // unparsable, a Content-Length of 5000 with from 5000 also gives 10000, and an unknown
        // length gives -1.
        String range = c.getHeaderField("Content-Range");
        if (range != null && range.lastIndexOf('/') >= 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        long length = c.getContentLength();
        return length >= 0 ? from + length : -1;
    }
}
