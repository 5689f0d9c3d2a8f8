package com.dorvinia.lizhifm.socialbusiness.message.models.events;

import io.rong.imlib.RongIMClient;

/**
 * Posted on the default EventBus each time the IM connection changes state.
 */
public class ConnectionStatusEvent {

    public final RongIMClient.ConnectionStatusListener.ConnectionStatus status;

    public ConnectionStatusEvent(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
    }
}
