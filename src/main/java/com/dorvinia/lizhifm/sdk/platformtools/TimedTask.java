package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs execute() on a handler's thread and waits for its result for at most the timeout. When
 * the wait ends first, or the task throws, runOn returns the default value; a task still
 * running goes on to its end and its result is dropped.
 *
 * @param <P> the parameter type of the task; tasks here take none and use Void
 * @param <R> the result type
 */
public abstract class TimedTask<P, R> {

    private final long timeoutMillis;
    private final R defaultValue;
    private volatile R result;

    public TimedTask(long timeoutMillis, R defaultValue) {
        this.timeoutMillis = timeoutMillis;
        this.defaultValue = defaultValue;
        this.result = defaultValue;
    }

    protected abstract R execute();

    /**
     * Called on the caller's thread from the handler's own thread, or with a null handler, the
     * task runs at once without a timeout.
     */
    public R runOn(Handler handler) {
        if (handler == null || handler.getLooper() == Looper.myLooper()) {
            return executeSafely();
        }
        final CountDownLatch done = new CountDownLatch(1);
        boolean posted = handler.post(new Runnable() {
            @Override
            public void run() {
                result = executeSafely();
                done.countDown();
            }
        });
        if (!posted) {
            LogUtils.warn("TimedTask post failed, handler looper is quitting");
            return defaultValue;
        }
        try {
            if (done.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                return result;
            }
            LogUtils.warn("TimedTask timed out after %d ms", timeoutMillis);
        } catch (InterruptedException e) {
            LogUtils.warn(e);
            Thread.currentThread().interrupt();
        }
        return defaultValue;
    }

    private R executeSafely() {
        try {
            return execute();
        } catch (Exception e) {
            LogUtils.error(e);
            return defaultValue;
        }
    }
}
