package com.dorvinia.lizhifm.pay.order.modle;

/**
 * Posted on the EventBus when the server reports a paid order: the notification key
 * ("pay_success") and the order id.
 */
public class EventPaySuc {

    public final String key;
    public final long id;

    public EventPaySuc(String key, long id) {
        this.key = key;
        this.id = id;
    }
}
