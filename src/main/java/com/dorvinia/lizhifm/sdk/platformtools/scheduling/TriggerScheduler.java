package com.dorvinia.lizhifm.sdk.platformtools.scheduling;

import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;

import io.reactivex.e_2;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class TriggerScheduler {

    // Runs the executor once on the holder's scheduler.
    public static void scheduleTrigger(final TriggerExecutor executor, SchedulerHolder schedulerHolder) {
        e_2.a(Integer.valueOf(1)).a(schedulerHolder.getScheduler()).c(new Function<Integer, Boolean>() {

            @Override
            public Boolean apply(Integer integer) throws Exception {
                return executor.execute();
            }
        }).h();
    }

    // Runs the executor once on the holder's scheduler after the given delay in milliseconds.
    public static void scheduleTriggerDelayed(final TriggerExecutor executor, SchedulerHolder schedulerHolder, long delay) {
        e_2.a(Integer.valueOf(1)).c(delay, TimeUnit.MILLISECONDS).a(schedulerHolder.getScheduler()).c(
                new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        return executor.execute();
                    }
                }).h();
    }
}
