package com.dorvinia.audio.player.conn;

import android.os.Bundle;

/**
 * What a download task reports, on its own thread. The bundle carries "retry", the retries so far.
 */
public interface SplitCallbackListener {

    /** Bytes up to curBufferedPos are in the file; this range ends at endBufferedPos. */
    boolean notifyBufferPos(SplitTask task, Bundle bundle, long curBufferedPos, long endBufferedPos);

    boolean receiveData(SplitTask task, Bundle bundle, byte[] cache);

    /**
     * errLevel: -1 timeout, -2 I/O, -3 HTTP error (errCode the HTTP code), -5 cancelled, -6 disk,
     * -7 redirect, -8 the task could not start.
     */
    void notifyError(SplitTask task, int errLevel, int errCode, Bundle bundle);

    /** result 0: the whole file is in. */
    void notifyFinish(SplitTask task, int result, int responseCode, Bundle bundle);

    boolean notifyTotalSize(SplitTask task, long total);

    void notifyRetryCount(SplitTask task, int retry);

    void notifyConnectStep(SplitTask task, int step);
}
