/*
 * Pairs an Integer value, printed as statu, with a live room id; the constructor sets both.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

public class LuckBagMsgHandleEvent extends ValueHolder<Integer> {
    public long liveId;

    public LuckBagMsgHandleEvent(Integer value,long liveId) {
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
