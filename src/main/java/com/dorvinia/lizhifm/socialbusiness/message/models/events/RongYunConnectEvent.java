package com.dorvinia.lizhifm.socialbusiness.message.models.events;

/**
 * Posted on the default EventBus to ask RongYunManager to connect to the IM service with the
 * stored token.
 */
public class RongYunConnectEvent {
}
