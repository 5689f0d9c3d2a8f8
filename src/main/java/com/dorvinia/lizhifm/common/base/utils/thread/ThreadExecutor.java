/*
 * Runs jobs on one fixed-size pool of daemon threads, created on the first call to getInstance.
 * Each job is wrapped so that its thread's priority is set from the job's level before it runs,
 * and an Exception it throws is logged instead of reaching the pool.
 */
package com.dorvinia.lizhifm.common.base.utils.thread;

import android.os.Process;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared pool for short background jobs. Each job names its priority: 1 runs at the
 * default thread priority, 2 at background priority, anything else at the lowest priority. A job
 * that throws is logged and does not take its thread down.
 */
public class ThreadExecutor {

    /**
     * Clamped to 2..4: eight processors give 4, one gives 2.
     */
    private static final int CORE_THREADS = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    private static volatile ThreadExecutor instance;

    private final ExecutorService executor;

    private ThreadExecutor() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past CORE_THREADS and extra jobs wait in FIFO order.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_THREADS, CORE_THREADS, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ThreadExecutor-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle threads, core ones included, end after 30 seconds and are made again for the next
        // job, so the numbers in thread names keep counting up.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static ThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (ThreadExecutor.class) {
                if (instance == null) {
                    instance = new ThreadExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(final Runnable runnable, final int priority) {
        if (runnable == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so the priority is set again at the start of every job
                // rather than kept from the previous one.
                setPriority(priority);
                try {
                    runnable.run();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    private static void setPriority(int priority) {
        int osPriority;
        if (priority == 1) {
            osPriority = Process.THREAD_PRIORITY_DEFAULT;
        } else if (priority == 2) {
            osPriority = Process.THREAD_PRIORITY_BACKGROUND;
        } else {
            osPriority = Process.THREAD_PRIORITY_LOWEST;
        }
        try {
            Process.setThreadPriority(osPriority);
        } catch (Exception e) {
            // A failed priority change is logged and the job still runs at whatever priority the
            // thread had.
            LogUtils.warn(e);
        }
    }
}
