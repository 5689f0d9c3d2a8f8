/*
 * Wraps an RxJava Scheduler chosen by a static factory, so that callers such as TriggerScheduler
 * receive the choice as one object.
 */
package com.dorvinia.lizhifm.sdk.platformtools.scheduling;

import io.reactivex.Scheduler;

import java.util.concurrent.Executor;

/**
 * Holds a scheduler that is picked through one of the static factory methods,
 * e.g. {@code SchedulerHolder.io().getScheduler()}.
 */
public class SchedulerHolder {

    /**
     * Set once by the private constructor; each factory call returns a new holder.
     */
    private Scheduler scheduler;

    private SchedulerHolder(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public static SchedulerHolder io() {
        return new SchedulerHolder(io.reactivex.schedulers.Schedulers.io());
    }

    public static SchedulerHolder newThread() {
        return new SchedulerHolder(io.reactivex.schedulers.Schedulers.newThread());
    }

    public static SchedulerHolder single() {
        return new SchedulerHolder(io.reactivex.schedulers.Schedulers.single());
    }

    /**
     * trampoline queues work to run on the calling thread instead of a worker thread.
     */
    public static SchedulerHolder trampoline() {
        return new SchedulerHolder(io.reactivex.schedulers.Schedulers.trampoline());
    }

    public static SchedulerHolder from(Executor executor) {
        return new SchedulerHolder(io.reactivex.schedulers.Schedulers.from(executor));
    }

    public static SchedulerHolder mainThread() {
        // Needs RxAndroid; work runs on the Android main Looper.
        return new SchedulerHolder(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
