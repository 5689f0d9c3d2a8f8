package com.dorvinia.lizhifm.sdk.platformtools;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one at a time, in submission order, on a background thread of its own. The thread
 * is started by the first task.
 */
public class TaskExecutor implements Executor {

    private ExecutorService executor;

    @Override
    public synchronized void execute(final Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // One failing task is logged and does not stop the tasks queued after it.
                try {
                    task.run();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }
}
