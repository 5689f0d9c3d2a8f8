package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * Told each sync message the host dispatches, by its message type and raw data.
 */
public interface SyncWrapDispatcherListener {
}
