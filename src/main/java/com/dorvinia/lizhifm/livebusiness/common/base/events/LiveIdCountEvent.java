/*
 * Holds a boxed Long as value plus an int count supplied with it.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LiveIdCountEvent extends ValueHolder<Long>{

    /**
     * The default 0 is always replaced, since the only constructor assigns it.
     */
    public int count = 0;

    public LiveIdCountEvent(Long value, int count) {
        super(value);
        this.count = count;
    }
}
