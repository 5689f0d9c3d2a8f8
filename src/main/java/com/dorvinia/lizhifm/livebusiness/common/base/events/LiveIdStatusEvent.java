/*
 * Carries a live id and an int status in public fields, leaving the inherited value unset by
 * implicitly calling the no-argument ValueHolder constructor.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

/**
 *  状态变更的事件
 */
public class LiveIdStatusEvent extends ValueHolder{
    public long liveId;
    public int status;
    public LiveIdStatusEvent(long liveId, int status) {
        this.liveId = liveId;
        this.status = status;
    }
}
