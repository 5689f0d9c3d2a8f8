package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

/**
 * The core's place to run work later: posted runnables run on the main thread, in posting order,
 * after the caller returns.
 */
public class WorkerProfile {

    private static volatile long mainThreadId = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Records the id of the thread Application.onCreate runs on.
     */
    public static void setMainThreadId(long threadId) {
        mainThreadId = threadId;
        LogUtils.debug("WorkerProfile main thread id = %s", threadId);
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
