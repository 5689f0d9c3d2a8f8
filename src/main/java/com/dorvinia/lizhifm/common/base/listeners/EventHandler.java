package com.dorvinia.lizhifm.common.base.listeners;

/**
 * Handles an event posted by key, with its data.
 */
public interface EventHandler {
}
