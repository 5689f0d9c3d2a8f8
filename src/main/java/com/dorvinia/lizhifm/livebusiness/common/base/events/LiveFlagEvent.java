/*
 * Boolean holder whose constructor takes a boxed Boolean, so unlike LiveBoolEvent it can store
 * null.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LiveFlagEvent extends ValueHolder<Boolean> {
    public LiveFlagEvent(Boolean value) {
        super(value);
    }
}
