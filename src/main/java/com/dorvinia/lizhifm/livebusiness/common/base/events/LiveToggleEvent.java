package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

/**
 * Boxed Boolean holder; the constructor forwards the value, null included, to ValueHolder.
 */
public class LiveToggleEvent extends ValueHolder<Boolean> {
    public LiveToggleEvent(Boolean value) {
        super(value);
    }
}
