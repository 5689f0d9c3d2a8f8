/*
 * Jobs run on one daemon worker thread in submission order, and their callbacks are posted to the
 * main thread through a Handler made on first use. A read job hands getData's result to onSucceed,
 * while a write job picks onSucceed or onFail from execute's boolean. Exceptions from the job
 * itself are logged and become onFail; callbacks run unguarded on the main thread.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.util;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs database work off the main thread, one job at a time in the order given, and reports the
 * outcome on the main thread. A job that throws reports onFail.
 */
public class RxDB {

    /**
     * A write job: execute returns whether it worked.
     */
    public static abstract class RxDBListener {
        public abstract boolean execute();

        public abstract void onSucceed();

        public abstract void onFail();
    }

    /**
     * A read job: getData may return null, which is passed on to onSucceed as it is.
     */
    public interface RxGetDBDataListener<T> {
        T getData();

        void onSucceed(T t);

        void onFail();
    }

    /**
     * A single worker means two jobs never overlap, so a read queued after a write sees that
     * write; being a daemon, the worker does not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RxDB");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static Handler mainHandler;

    /**
     * Bound to the main looper whichever thread first asks, so every callback lands on the main
     * thread.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static <T> void execute(final RxGetDBDataListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T data;
                try {
                    data = listener.getData();
                } catch (final Exception e) {
                    LogUtils.error(e, "RxDB getData failed");
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                    // Returning here keeps onSucceed from also being posted after onFail.
                    return;
                }
                // Copied into a final local because the anonymous Runnable can only capture final
                // variables.
                final T result = data;
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSucceed(result);
                    }
                });
            }
        });
    }

    public static void execute(final RxDBListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = listener.execute();
                } catch (Exception e) {
                    LogUtils.error(e, "RxDB execute failed");
                    ok = false;
                }
                // Captured as final for the posted Runnable; a false return and a thrown exception
                // both end in onFail.
                final boolean succeeded = ok;
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onSucceed();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        });
    }
}
