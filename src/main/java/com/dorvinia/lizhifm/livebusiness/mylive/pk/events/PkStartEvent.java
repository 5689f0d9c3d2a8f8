package com.dorvinia.lizhifm.livebusiness.mylive.pk.events;

import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;

/**
 * Posted by PkStateManager with the PK it concerns.
 */
public class PkStartEvent {
    public final PkInfo pkInfo;

    public PkStartEvent(PkInfo pkInfo) {
        this.pkInfo = pkInfo;
    }
}
