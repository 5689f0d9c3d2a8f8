package com.dorvinia.lizhifm.common.base.events.live;

/**
 * The signed-in user now follows userId.
 */
public class SubscribeSuccessEvent {

    public long userId;

    public SubscribeSuccessEvent(long userId) {
        this.userId = userId;
    }
}
