package com.dorvinia.lizhifm.livebusiness.mylive.pk.events;

import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;

/**
 * Posted by PkStateManager with the PK it concerns.
 */
public class PkResumeEvent {
    public final PkInfo pkInfo;

    public PkResumeEvent(PkInfo pkInfo) {
        this.pkInfo = pkInfo;
    }
}
