/*
 * Wraps a primitive boolean, autoboxed into the Boolean value, so the constructor never stores
 * null.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LiveBoolEvent extends ValueHolder<Boolean> {
    public LiveBoolEvent(boolean value) {
        super(value);
    }
}
