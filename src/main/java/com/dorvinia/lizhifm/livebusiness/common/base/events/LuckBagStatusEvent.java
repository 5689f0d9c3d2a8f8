/*
 * Pairs an Integer status value with a live room id, both set by the constructor and printed by
 * toString.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LuckBagStatusEvent extends ValueHolder<Integer> {
    public long liveId;

    public LuckBagStatusEvent(Integer value,long liveId) {
        super(value);
        this.liveId=liveId;
    }

    @Override
    public String toString() {
        return "LuckBagMsgHandleEvent{" +
                "statu=" + value +
                ", mLiveId=" + liveId +
                '}';
    }
}
