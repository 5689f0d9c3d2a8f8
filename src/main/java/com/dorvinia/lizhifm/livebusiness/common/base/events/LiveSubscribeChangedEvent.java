/*
 * Carries a subscription state int both as the boxed ValueHolder value and as the primitive state
 * field.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LiveSubscribeChangedEvent extends ValueHolder<Integer> {

    /**
     * Duplicates value as a primitive; the two are equal right after construction.
     */
    public int state;

    public LiveSubscribeChangedEvent(@EventType int state){
        super(state);
        this.state = state;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType{
    }
}
