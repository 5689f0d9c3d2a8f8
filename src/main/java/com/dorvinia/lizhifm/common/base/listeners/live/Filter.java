package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * Decides whether a stored item may be used.
 */
public interface Filter<T> {
    boolean isValid(T data);
}
