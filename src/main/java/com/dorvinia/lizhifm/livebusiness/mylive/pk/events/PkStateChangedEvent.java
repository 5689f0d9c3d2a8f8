package com.dorvinia.lizhifm.livebusiness.mylive.pk.events;

/**
 * Posted when the anchor's PK or call becomes active or idle.
 */
public class PkStateChangedEvent {
    public boolean active;

    public PkStateChangedEvent setActive(boolean active) {
        this.active = active;
        return this;
    }
}
