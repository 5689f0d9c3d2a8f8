/*
 * Long-typed holder whose constructor passes the boxed value, possibly null, straight to
 * ValueHolder.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LiveLongValueEvent extends ValueHolder<Long> {
    public LiveLongValueEvent(Long value) {
        super(value);
    }
}
