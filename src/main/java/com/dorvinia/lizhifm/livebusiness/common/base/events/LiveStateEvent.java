package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

/**
 * No constructor of its own; only the holder's no-argument constructor is available.
 */
public class LiveStateEvent extends ValueHolder<Boolean> {

    /** Marks the live busy (PK, call or fun mode on). */
    public LiveStateEvent setBusy(boolean busy) {
        value = busy;
        return this;
    }
}
