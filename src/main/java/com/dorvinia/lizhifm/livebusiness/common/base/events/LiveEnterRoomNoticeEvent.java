/*
 * Carries one LiveWebAnimEffect and the id of the live room it applies to, both printed by
 * toString.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;

public class LiveEnterRoomNoticeEvent extends ValueHolder<LiveWebAnimEffect> {

    /**
     * Set once in the constructor but left public and writable.
     */
    public long liveId;

    public LiveEnterRoomNoticeEvent(LiveWebAnimEffect value, long liveId) {
        super(value);
        this.liveId = liveId;
    }

    @Override
    public String toString() {
        return "LiveEnterRoomNoticeEvent{" +
                "data=" + value +
                ", mLiveId=" + liveId +
                '}';
    }
}
