package com.dorvinia.lizhifm.common.base.listeners.social;

/**
 * Told when the stored program (comment) messages change (IProgramMessageStorage).
 */
public interface ProgramMessageDBListener {

    void onMessageDataChanged();
}
