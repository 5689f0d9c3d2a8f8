package com.dorvinia.lizhifm.livebusiness.mylive.pk.events;

import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;

/**
 * Posted by PkStateManager with the PK it concerns.
 */
public class PkInfoUpdateEvent {
    public final PkInfo pkInfo;

    public PkInfoUpdateEvent(PkInfo pkInfo) {
        this.pkInfo = pkInfo;
    }
}
