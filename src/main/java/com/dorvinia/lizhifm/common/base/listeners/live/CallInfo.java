package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * What the live call side is doing now; 0 means nothing, so other rooms may be entered.
 */
public interface CallInfo {
    int whatNow();
}
