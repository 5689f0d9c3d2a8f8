package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * A piece of work run by TriggerScheduler or RxTimer. Returning false ends a repeating run.
 */
public interface TriggerExecutor {
    boolean execute();
}
