/*
 * Generic mutable box for one value of type T.
 */
package com.dorvinia.lizhifm.common.base.holders;

public class ValueHolder<T> {

    public T value;

    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    /**
     * Returns this cast to R so calls can chain; the cast is unchecked, so a wrong R fails only
     * where the result is assigned.
     */
    public <R extends ValueHolder> R setValue(T value) {
        this.value = value;
        return (R)this;
    }

}
