/*
 * Runs a TriggerExecutor once on a chosen scheduler by pushing a single value through an RxJava
 * Observable whose map step calls execute.
 */
package com.dorvinia.lizhifm.sdk.platformtools.scheduling;

import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class TriggerScheduler {

    // Runs the executor once on the holder's scheduler.
    public static void scheduleTrigger(final TriggerExecutor executor, SchedulerHolder schedulerHolder) {
        Observable.just(Integer.valueOf(1)).observeOn(schedulerHolder.getScheduler()).map(new Function<Integer, Boolean>() {

            @Override
            public Boolean apply(Integer integer) throws Exception {
                // The boolean result is discarded. Since subscribe gets no error consumer, an
                // exception from execute goes to RxJava's global error handler.
                return executor.execute();
            }
        }).subscribe();
    }

    // Runs the executor once on the holder's scheduler after the given delay in milliseconds.
    public static void scheduleTriggerDelayed(final TriggerExecutor executor, SchedulerHolder schedulerHolder, long delay) {
        // delay waits on RxJava's computation scheduler, and observeOn then moves execution to the
        // holder's scheduler, so a delay of 500 runs execute there about half a second later.
        Observable.just(Integer.valueOf(1)).delay(delay, TimeUnit.MILLISECONDS).observeOn(schedulerHolder.getScheduler()).map(
                new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        return executor.execute();
                    }
                }).subscribe();
    }
}
