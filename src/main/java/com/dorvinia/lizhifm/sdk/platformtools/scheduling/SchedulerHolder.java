package com.dorvinia.lizhifm.sdk.platformtools.scheduling;

import io.reactivex.f;

import java.util.concurrent.Executor;

/**
 * Holds a scheduler that is picked through one of the static factory methods,
 * e.g. {@code SchedulerHolder.io().getScheduler()}.
 */
public class SchedulerHolder {

    private f scheduler;

    private SchedulerHolder(f scheduler) {
        this.scheduler = scheduler;
    }

    public f getScheduler() {
        return scheduler;
    }

    public static SchedulerHolder io() {
        return new SchedulerHolder(io.reactivex.e.a.b());
    }

    public static SchedulerHolder newThread() {
        return new SchedulerHolder(io.reactivex.e.a.d());
    }

    public static SchedulerHolder single() {
        return new SchedulerHolder(io.reactivex.e.a.a());
    }

    public static SchedulerHolder trampoline() {
        return new SchedulerHolder(io.reactivex.e.a.c());
    }

    public static SchedulerHolder from(Executor executor) {
        return new SchedulerHolder(io.reactivex.e.a.a(executor));
    }

    public static SchedulerHolder mainThread() {
        return new SchedulerHolder(io.reactivex.a.b.a.a());
    }
}
