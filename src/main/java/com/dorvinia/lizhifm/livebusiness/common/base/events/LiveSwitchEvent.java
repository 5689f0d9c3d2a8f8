/*
 * Boxed Boolean holder; the constructor forwards the value, null included, to ValueHolder.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LiveSwitchEvent extends ValueHolder<Boolean> {
    public LiveSwitchEvent(Boolean value) {
        super(value);
    }
}
